/*
 * Wraps the two outgoing navigation actions of the detection alert screen as NavDirections that
 * carry only an action id and no arguments. The private constructor keeps the class itself from
 * being created.
 */
package jp.norvemex.security.sagiwall

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R

class DetectionAlertFragmentDirections private constructor() {
    companion object {
        fun actionDetectionAlertFragmentToSagiwallWhitelistFragment2():
                NavDirections = ActionOnlyNavDirections(
            R.id.action_detectionAlertFragment_to_sagiwallWhitelistFragment2
        )

        fun actionDetectionAlertFragmentToSagiwallMistakeReportFragment():
                NavDirections = ActionOnlyNavDirections(
            R.id.action_detectionAlertFragment_to_sagiwallMistakeReportFragment)
    }
}
