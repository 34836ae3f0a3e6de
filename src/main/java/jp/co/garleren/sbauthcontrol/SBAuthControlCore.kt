package jp.co.garleren.sbauthcontrol

/**
 * True only when every bit of value is set, e.g. 0b0110 contains 0b0010. A zero value always
 * matches.
 */
infix fun Int.contains(value: Int): Boolean {
    return this and value == value
}

infix fun Int.contains(authOptions: SBAuthControlCore.AuthOptions): Boolean {
    return this and authOptions.options == authOptions.options
}
