package com.melrovik.sdk.numbersearch

// Prefix codes are joined to the following code without a separator.
internal fun List<ErrorDetails>.joinToCode(separator: CharSequence): String {
    var result = ""
    forEachIndexed { index, item ->
        if (index == lastIndex)
            // The last code never gets a trailing separator.
            result += item.code
        else
            result += when (item.type) {
                // A prefix is glued to the next code. With separator "-", codes [prefix 81, 3,
                // 1234] join to "813-1234".
                NumberPrefixType.GSM_PREFIX,
                NumberPrefixType.LOCAL_PREFIX,
                NumberPrefixType.E164_PREFIX -> item.code
                else -> item.code.toString() + separator
            }
    }
    return result
}
