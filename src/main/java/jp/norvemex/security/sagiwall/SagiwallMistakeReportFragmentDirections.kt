/*
 * Wraps the argument-free navigation action from the report screen to the completion screen as
 * NavDirections, through the companion only. The fragment navigates with the same id directly.
 */
package jp.norvemex.security.sagiwall

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import jp.norvemex.security.R

class SagiwallMistakeReportFragmentDirections private constructor() {
    companion object {
        fun actionSagiwallMistakeReportFragmentToSagiwallMistakeReportCompleteFragment(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_sagiwallMistakeReportFragment_to_sagiwallMistakeReportCompleteFragment)
        }
    }
}
