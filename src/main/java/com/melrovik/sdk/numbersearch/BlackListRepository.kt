/*
 * Adds reading the stored blacklist revision and replacing the stored list, with a reset flag, to
 * NumberInfoProvider.
 */
package com.melrovik.sdk.numbersearch

import io.reactivex.Completable
import io.reactivex.Single

internal interface BlackListRepository : NumberInfoProvider {

    fun getRevision(): Single<Int>

    fun replaceBlackList(resetMode: Boolean, data: List<String>): Completable
}
