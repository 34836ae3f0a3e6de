/*
 * A single process-wide flag that marks a pattern update as running.
 */
package jp.dorvevan.android.sagiwall.detection

object DetectionExecStat {
    var execStat = false
}
