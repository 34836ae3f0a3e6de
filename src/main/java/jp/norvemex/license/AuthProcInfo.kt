package jp.norvemex.license

import android.content.Context
import jp.norvemex.license.data.LicenseTypes
import jp.norvemex.license.data.StatusTypes

//認証情報
data class AuthProcInfo(
   val licenseType: LicenseTypes,
   val authProc: (context: Context,
                  appState: AppStateTypes,
                  type: AuthModeTypes,
                  licenseInfoList: List<AuthProcInfo>,
                  resultHandler: (appState: StatusTypes, authResult: AppAuthResult, activityClass: String) -> Unit,
       ) -> Unit,
   var authResult: AppAuthResult? = null,
)
