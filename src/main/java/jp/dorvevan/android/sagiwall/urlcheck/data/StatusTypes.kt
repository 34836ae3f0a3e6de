/*
 * Lists the lowercase status constants, from unknown and success through pending, nocache and
 * error.
 */
package jp.dorvevan.android.sagiwall.urlcheck.data

enum class StatusTypes {
    unknown,
    success,
    detect,
    nodetect,
    pending,
    nocache,
    error,
}
