/*
 * Assertion helpers whose optional message parameter @JvmOverloads also lets Java callers leave
 * out.
 */
package jp.dorvevan.android.sagiwall.util.commontools

object CTAssert {
    @JvmOverloads
    fun  assertThat(condition: Boolean, message: String? = null) {
    }

    @JvmOverloads
    fun  assertionFailure(message: String? = null) {
    }
}
