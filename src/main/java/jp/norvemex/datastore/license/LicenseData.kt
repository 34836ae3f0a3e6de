/*
 * Stores two license values in the DataStoreRepository under fixed keys: a boolean flag about the
 * double-billing display and a trial purchase time in milliseconds.
 */
package jp.norvemex.datastore.license

import jp.norvemex.datastore.DataStoreRepository

class LicenseData(
    private val repository: DataStoreRepository
) {
    suspend fun saveNotDisplayForDoubleBilling(isEnabled: Boolean) {
        repository.putBoolean("is_not_display_double_billing", isEnabled)
    }

    suspend fun isNotDisplayForDoubleBilling(): Boolean {
        // A null result from the repository reads as false.
        return repository.getBoolean("is_not_display_double_billing") ?: false
    }

    suspend fun getTrialPurchaseTime(): Long {
        // A null result reads as 0, so callers cannot tell an unset time from a stored zero.
        return repository.getLong("trial_purchase_time") ?: 0L
    }

    suspend fun saveTrialPurchaseTime(timeMillis: Long) {
        repository.putLong("trial_purchase_time", timeMillis)
    }
}
