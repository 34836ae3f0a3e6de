/*
 * Holds one report card's name, observable threat and scan counts, and from/to bounds.
 */
package jp.norvemex.security.home.report

import androidx.lifecycle.LiveData

data class Report(val name: String,
                  val threatCount: LiveData<Long>,
                  val scanCount: LiveData<Long>,
                  val from: Long,
                  val to: Long)
