/*
 * Carries one detected threat's name, category, caption, description and decision source. It can
 * be copied from another model, filled from the native heuristic library by threat id, or cleared.
 * When the native lookup throws, the model resets to empty strings and an unknown source instead
 * of keeping partial values.
 */
package jp.dorvevan.android.sagiwall

import jp.co.securebrain.aow.NativeLib
import jp.dorvevan.android.sagiwall.urlcheck.DecisionSrcTypes
import jp.dorvevan.android.sagiwall.util.commontools.CTAssert

/**
 * Threat information retrieved from Sagiwall Library
 */

class ThreatModel() {
    /**
     * New models start with an unknown source and null text fields. resetThreat uses empty strings
     * instead.
     */
    var decisionSrc: DecisionSrcTypes = DecisionSrcTypes.unknown
    var name: String? = null
    var categoryId = 0
    var category: String? = null
    var categoryCaption: String? = null
    var description: String? = null
        private set

    constructor(src: ThreatModel) : this() {
        decisionSrc = DecisionSrcTypes.unknown

        name = src.name
        categoryId = src.categoryId
        category = src.category
        categoryCaption = src.categoryCaption
        description = src.description
        // decisionSrc is copied last, so the unknown value set at 384 is always overwritten.
        decisionSrc = src.decisionSrc
    }

    fun resetThreat() {
        name = ""
        categoryId = 0
        category = ""
        categoryCaption = ""
        description = ""
        decisionSrc = DecisionSrcTypes.unknown
    }

    fun setFromSBAowLibraryResult(nativeLib: NativeLib?, sbaow_id: Int) {
        // A null nativeLib fails the assertion. If execution continues, the !! below throws, and
        // the catch resets the model.
        CTAssert.assertThat(nativeLib != null)
        try {
            name = nativeLib!!.SBAowGetThreatName(sbaow_id)
            categoryId = nativeLib.SBAowGetThreatCategory(sbaow_id)
            // Caption and description are requested in Japanese ("ja").
            categoryCaption = nativeLib.SBAowGetThreatCategoryText(sbaow_id, "ja")
            // Example: name "X" gives category "sbr.X". A null name gives "sbr.null".
            category = String.format("sbr.%s", name)
            description = nativeLib.SBAowGetThreatDescription(sbaow_id, "ja")
            decisionSrc = DecisionSrcTypes.sbrHeuristic
        } catch (e: Exception) {
            // Fields set before the failing call are cleared too, so a partial result is never
            // kept.
            resetThreat()
        }
    }

}
