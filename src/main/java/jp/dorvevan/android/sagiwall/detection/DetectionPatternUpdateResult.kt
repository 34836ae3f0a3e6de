/*
 * Outcomes that manualUpdate returns to its caller, wrapped in an Event.
 */
package jp.dorvevan.android.sagiwall.detection

enum class DetectionPatternUpdateResult {
    ERROR_ALREADY_RUNNING,
    ERROR_CONTEXT_NULL,
    ERROR_NETWORK,
    SUCCESS

}
