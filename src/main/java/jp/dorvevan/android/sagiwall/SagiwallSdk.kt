/*
 * Holds process-wide SDK state: the single running inspection service and the shared accessibility
 * status object. It also stores and reads the home activity class name through a fresh
 * DataStore-backed SagiwallData on every call. Because the service slot asserts on a second
 * non-null assignment, a service must clear it with null before another one registers.
 */
package jp.dorvevan.android.sagiwall

import android.content.Context
import jp.dorvevan.android.sagiwall.accessibility.AppAccessibilityServiceStatus
import jp.dorvevan.android.sagiwall.accessibility.SagiwallAccessibility
import jp.dorvevan.android.sagiwall.util.commontools.CTAssert
import jp.norvemex.datastore.DataStoreRepositoryImpl
import jp.norvemex.datastore.sagiwall.SagiwallData

/**
 * SagiwallSDK インターフェースクラス
 */
object SagiwallSdk {
    /** 検出サービス */
    private var mInspectionService: InspectionServiceImpl? = null

    /** アクセシビリティサービスステータス */
    val accessibilityServiceStatus = AppAccessibilityServiceStatus()

    /** 検出サービスを設定します */
    var inspectionService: InspectionServiceImpl?
        get() = mInspectionService
        set(newService) {
            if (newService != null) {
                // Assigning a non-null service while one is already set fails the assertion.
                // Assigning null always clears the slot.
                CTAssert.assertThat(mInspectionService == null)
            }
            mInspectionService = newService
        }

    /**
     * ホーム画面のアクティビティクラス名を設定します。
     */
    fun setHomeActivityClassName(context: Context, name: String) {
        // Each call builds a new repository, so no cached state is kept in this object.
        DataStoreRepositoryImpl(context)
            .let { SagiwallData(it) }.homeActivity = name
    }
    /**
     * ホーム画面のアクティビティクラス名を取得します。
     */
    fun getHomeActivityClassName(context: Context): String {
        return DataStoreRepositoryImpl(context).let { SagiwallData(it) }.homeActivity
    }

    /**
     * Get the accessibility status.
     *
     * @param context Context
     * @return true ：　有効、 false ：　無効
     */
    fun isAccessibilityEnable(context: Context): Boolean {
        // Reports whether the accessibility service is running, rather than reading the stored
        // permission status.
        return SagiwallAccessibility.isServiceRunning(context)
    }
}
