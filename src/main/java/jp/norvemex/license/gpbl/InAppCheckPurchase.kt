/*
 * Wraps the callback-based purchase check in a suspending call. checkPurchase creates a fresh
 * GpblCheckPurchases, starts it, and stays suspended until the listener fires. It then resumes
 * with the StatusTypes value mapped to Result.
 */
package jp.norvemex.license.gpbl

import jp.norvemex.license.data.StatusTypes

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object InAppCheckPurchase {
    enum class Result {Authorized, Unauthorized, Canceled, Failed}

    suspend fun checkPurchase() : Result = suspendCoroutine { cont ->
            GpblCheckPurchases().startSetupWithCheck(
                object : GpblCheckPurchases.CheckPurchasesFinishedListener {
                    override fun checkPurchasesFinished(result: StatusTypes) {
                        // A failed status, for example from a billing setup error, falls to
                        // Unauthorized along with any other unlisted status.
                        when(result) {
                            StatusTypes.authorized -> Result.Authorized
                            StatusTypes.unauthorized -> Result.Unauthorized
                            StatusTypes.canceled -> Result.Canceled
                            else -> Result.Unauthorized
                        }
                            .let {
                                cont.resume(it)
                            }
                    }

                })
    }

}
