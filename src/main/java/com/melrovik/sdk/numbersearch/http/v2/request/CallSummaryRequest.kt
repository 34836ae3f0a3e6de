/*
 * Builds a per-user call-count request body from stored call logs, with JSON keys set by Gson
 * annotations. A CallLog list goes through countSummary, which fills a mutable CallSummary tally.
 * The second constructor copies that tally into matching read-only fields, while the first takes
 * the counts directly.
 */
package com.melrovik.sdk.numbersearch.http.v2.request

import com.google.gson.annotations.SerializedName
import com.melrovik.sdk.numbersearch.repository.calllog.CallLog

class CallSummaryRequest {
  
  /**
   * Working tally used while counting; every counter starts at 0, so an empty log list gives all
   * zeros.
   */
  data class CallSummary(
    var inCount: Int = 0,
    var outCount: Int = 0,
    var denyInCount: Int = 0,
    var denyOutCount: Int = 0,
    var yellowInCount: Int = 0,
    var yellowOutCount: Int = 0,
    var warnInCount: Int = 0,
    var warnOutCount: Int = 0,
    var dangerInCount: Int = 0,
    var dangerOutCount: Int = 0,
    var anonymousInCount: Int = 0,
  )

  @SerializedName("user_key")
  val userKey: String

  @SerializedName("in_count")
  val inCount: Int

  @SerializedName("out_count")
  val outCount: Int

  /**
   * When built from logs, the deny, yellow, warn and danger counts are subsets of inCount or
   * outCount, because each log that bumps one also bumps its direction total.
   */
  @SerializedName("in_deny_count")
  val denyInCount : Int
  @SerializedName("out_deny_count")
  val denyOutCount : Int
  @SerializedName("in_yellow_count")
  val yellowInCount : Int
  @SerializedName("out_yellow_count")
  val yellowOutCount : Int

  @SerializedName("in_warn_count")
  val warnInCount : Int
  @SerializedName("out_warn_count")
  val warnOutCount : Int
  @SerializedName("in_danger_count")
  val dangerInCount : Int
  @SerializedName("out_danger_count")
  val dangerOutCount : Int

  /**
   * Only incoming logs ever add to this count.
   */
  @SerializedName("in_anonymous_count")
  val anonymousInCount : Int

  constructor(
    userKey: String,
    inCount: Int,
    outCount: Int,
    denyInCount: Int,
    denyOutCount: Int,
    yellowInCount: Int,
    yellowOutCount: Int,
    warnInCount: Int,
    warnOutCount: Int,
    dangerInCount: Int,
    dangerOutCount: Int,
    anonymousInCount: Int,
  ) {
    this.userKey = userKey
    this.inCount = inCount
    this.outCount = outCount
    this.denyInCount = denyInCount
    this.denyOutCount = denyOutCount
    this.yellowInCount = yellowInCount
    this.yellowOutCount = yellowOutCount

    this.warnInCount = warnInCount
    this.warnOutCount = warnOutCount
    this.dangerInCount = dangerInCount
    this.dangerOutCount = dangerOutCount
    this.anonymousInCount = anonymousInCount
  }

  constructor(
    userKey: String,
    callSummary: CallSummary,
  ) {
    this.userKey = userKey
    this.inCount = callSummary.inCount
    this.outCount = callSummary.outCount
    this.denyInCount = callSummary.denyInCount
    this.denyOutCount = callSummary.denyOutCount
    this.yellowInCount = callSummary.yellowInCount
    this.yellowOutCount = callSummary.yellowOutCount

    this.warnInCount = callSummary.warnInCount
    this.warnOutCount = callSummary.warnOutCount
    this.dangerInCount = callSummary.dangerInCount
    this.dangerOutCount = callSummary.dangerOutCount
    this.anonymousInCount = callSummary.anonymousInCount
  }

  /**
   * Tallies the logs first, then delegates to the CallSummary constructor, so both paths fill
   * fields the same way.
   */
  constructor(
    userKey: String,
    dbLog: List<CallLog>,
  ) : this(userKey, countSummary(dbLog))

  companion object {
    // Makes one pass in which callType picks the direction and numberType adds to at most one
    // category counter. Example: logs (0,4), (1,2) and (7,1), written as (callType, numberType),
    // give inCount 1, anonymousInCount 1, outCount 1 and dangerOutCount 1; the callType 7 log is
    // skipped entirely.
    fun countSummary(dbLogs: List<CallLog>): CallSummary {
      val callSummary = CallSummary()
      dbLogs.forEach {
        when (it.callType) {
          // 発信
          1 -> {
            // Every outgoing log counts here even when no numberType branch matches; numberType 4
            // adds nothing else on this side.
            callSummary.outCount++
            when (it.numberType) {
              1 -> callSummary.warnOutCount++
              2 -> callSummary.dangerOutCount++
              3 -> callSummary.yellowOutCount++
              5 -> callSummary.denyOutCount++
            }
          }
          // 着信
          0 -> {
            callSummary.inCount++
            when (it.numberType) {
              1 -> callSummary.warnInCount++
              2 -> callSummary.dangerInCount++
              3 -> callSummary.yellowInCount++
              5 -> callSummary.denyInCount++
              4 -> callSummary.anonymousInCount++
            }
          }
        }
      }
      return callSummary
    }
  }
}
