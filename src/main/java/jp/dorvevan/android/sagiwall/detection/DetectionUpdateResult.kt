/*
 * Immutable value holding a success flag, an integer error code and an update flag.
 */
package jp.dorvevan.android.sagiwall.detection

data class DetectionUpdateResult(
    val isSuccess: Boolean,
    val errorCode: Int,
    val isUpdate: Boolean
)
