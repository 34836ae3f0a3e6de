/*
 * Maps each SBAuthControlCore login UI choice to the request's UiTypes value: App becomes ios,
 * while Default and Touch keep their names.
 */
package jp.co.garleren.sbauthcontrol

internal fun SBAuthControlCore.LoginUiTypes.toRequestType(): SBAuthApiAuthRequest.UiTypes {
    return when(this) {
        SBAuthControlCore.LoginUiTypes.Default -> SBAuthApiAuthRequest.UiTypes.default
        SBAuthControlCore.LoginUiTypes.App -> SBAuthApiAuthRequest.UiTypes.ios
        SBAuthControlCore.LoginUiTypes.Touch -> SBAuthApiAuthRequest.UiTypes.touch
    }
}
