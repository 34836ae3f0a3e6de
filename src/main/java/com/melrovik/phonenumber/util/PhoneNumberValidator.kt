/*
 * Checks a phone number that has already been split into typed NumberCode parts, using static
 * checks that each take the same ordered part list and return true or false. isValidLength
 * enforces minimum digit counts that depend on which prefix types or codes are present, mostly by
 * measuring the joined NONE parts through isValidLengthOfNone. The other checks test how many
 * global call, country, area/city, GSM and NONE parts appear and in what order. The checks share
 * no state and do not call each other, but several depend on the parts' positions in the list.
 */
package com.melrovik.phonenumber.util

import com.melrovik.phonenumber.data.NumberCode
import com.melrovik.phonenumber.type.NumberPartType
import com.melrovik.phonenumber.type.NumberPartTypeCategory

class PhoneNumberValidator {
  companion object {
    /**
     * Length exams
     * @param list
     */
    @JvmStatic
    fun isValidLength(list: List<NumberCode>): Boolean {
      // Adds up the code lengths of every part except GLOBAL_CALL ones, so a number needs at least
      // 3 such digits; for example, parts "03" and "1" total 3 and pass.
      if (list.filter { it.type.category != NumberPartTypeCategory.GLOBAL_CALL }.map { it.code.length }.sum() < 3 ) {
        return false
      }
      // A mobile or pocket bell prefix needs at least 5 digits across the NONE parts.
      if (!isValidAnyTypeLength(list, listOf(NumberPartType.MOBILE_PREFIX), 5)
        || !isValidAnyTypeLength(list, listOf(NumberPartType.POCKET_BELL_PREFIX), 5)) {
        return false
      }
      if (!isValidAnyTypeLength(list, listOf(NumberPartType.IP_PREFIX), 4)) {
        return false
      }
      if (!isValidAnyTypeLength(list, listOf(NumberPartType.AREA, NumberPartType.CITY), 4)) {
        return false
      }
      if (hasThisType(list, listOf(NumberPartType.FREE_DIAL_PREFIX))) {
        val freeDial = list.filter { it.type == NumberPartType.FREE_DIAL_PREFIX }
        // Each code is listed both with and without its leading zero, so either form of the prefix
        // matches.
        if (hasThisCode(freeDial, listOf("0120", "120")) && !isValidLengthOfNone(list, 3)) {
          return false
        }
        if (hasThisCode(freeDial, listOf("0800", "800")) && !isValidLengthOfNone(list, 4)) {
          return false
        }
      }
      if (hasThisType(list, listOf(NumberPartType.CODE_0AB0))) {
        val tenDial = list.filter { it.type == NumberPartType.CODE_0AB0 }
        if (hasThisCode(tenDial, listOf("0570","570","0990", "990")) && !isValidLengthOfNone(list, 3)) {
          return false
        }
      }
      return true
    }

    /**
     * Fails only when a part of a matching type is present and the NONE digits are too short, so a
     * list without that type always passes.
     */
    private fun isValidAnyTypeLength(
      list: List<NumberCode>,
      matchType: List<NumberPartType>,
      needNonLength: Int
    ): Boolean {
      if (hasThisType(list, matchType) && !isValidLengthOfNone(list, needNonLength)) {
        return false
      }
      return true
    }

    private fun isValidAnyCategoryLength(
      list: List<NumberCode>,
      matchCategory: List<NumberPartTypeCategory>,
      needNonLength: Int
    ): Boolean {
      if (hasThisCategory(list, matchCategory) && !isValidLengthOfNone(list, needNonLength)) {
        return false
      }
      return true
    }

    private fun isValidAnyCodeLength(
      list: List<NumberCode>,
      matchCode: List<String>,
      needNonLength: Int
    ): Boolean {
      if (list.filter { it.code in matchCode }.isNotEmpty() && !isValidLengthOfNone(list,needNonLength)) {
        return false
      }
      return true
    }

    /**
     * Joins every NONE part before measuring, so parts "12" and "345" give "12345", which passes a
     * length of 5. A list with no NONE parts fails even when length is 0.
     */
    private fun isValidLengthOfNone(list: List<NumberCode>, length: Int): Boolean {
      val noneParts = list.filter { it.type == NumberPartType.NONE }
      if (noneParts.size < 1) {
        return false
      }
      return noneParts.joinToString("") { it.code }.length >= length
    }

    private fun hasThisType(list: List<NumberCode>, types: List<NumberPartType>): Boolean {
      return list.any { it.type in types }
    }

    private fun hasThisCategory(list: List<NumberCode>, categories: List<NumberPartTypeCategory>): Boolean {
      return list.any { it.type.category in categories }
    }

    private fun hasThisCode(list: List<NumberCode>, codes: List<String>): Boolean {
      return list.any { it.code in codes }
    }

    /**
     * World call validate
     */
    @JvmStatic
    fun isValidWorldCall(list: List<NumberCode>): Boolean {
      val wd = list.filter { it.type.category == NumberPartTypeCategory.GLOBAL_CALL }
      val pr = list.filter { it.type == NumberPartType.COUNTRY_PREFIX }
      if (wd.isEmpty() && pr.isEmpty()) {
        return true
      }
      // Reached only when wd or pr is non-empty; a COUNTRY_PREFIX without a GLOBAL_CALL part is
      // invalid.
      if (wd.isEmpty()) {
        return false
      }
      val indexWd = list.indexOf(wd[0])
      // gt is the first part whose type threshold is above COUNTRY_PREFIX's. The check fails if
      // the first global call part sits after it. When no part is above that threshold, gt is -1,
      // so the difference is positive and the check fails.
      val gt = list.indexOfFirst { it.type.threshold > NumberPartType.COUNTRY_PREFIX.threshold }
      if (indexWd - gt > 0) {
        return false
      }

      // Because wd is not empty here, a size of 2 with this order means exactly one GLOBAL_CALL
      // part and one COUNTRY_PREFIX part. Two global call parts fail, because the second element
      // is not a COUNTRY_PREFIX.
      return (wd + pr).size == 2 && (wd+pr)[0].type.category == NumberPartTypeCategory.GLOBAL_CALL && (wd+pr)[1].type == NumberPartType.COUNTRY_PREFIX
    }

    /**
     * Area or city details
     */
    @JvmStatic
    fun isValidAreaCity(list: List<NumberCode>): Boolean {
      val area = list.filter { it.type == NumberPartType.AREA }
      val city = list.filter { it.type == NumberPartType.CITY }
      val s177 = list.filter { it.code == "177" }
      if (area.isEmpty() && city.isEmpty()) {
        return true
      }
      // "177" is matched by code whatever its type, and more than one AREA, CITY or "177" part
      // fails.
      if (area.size > 1 || city.size > 1 || s177.size > 1) {
        return false
      }
      // Case of area or city alone
      if (area.size + city.size != 2) {
        return false
      }
      // Area and city state adjacent check
      // Special case of 177
      return !(list.indexOf(city[0]) - list.indexOf(area[0]) != 1 &&
        (s177.isEmpty() || list.indexOf(city[0]) - list.indexOf(s177[0]) != 1))
    }

    /**
     * None check
     */
    @JvmStatic
    fun isValidNone(list: List<NumberCode>): Boolean {
      // Japan JP case
      val cp = list.filter { it.type == NumberPartType.COUNTRY_PREFIX }
      // Only the first country prefix's result is read, and any result other than "JAPAN" skips
      // the remaining NONE checks.
      if (cp.isNotEmpty() && cp[0].result != "JAPAN") {
        return true
      }
      val noneHas = list.any { it.type == NumberPartType.NONE }

      val noneNone = list.flatMap {
          when {
            it.type.category == NumberPartTypeCategory.CODE_0A0 ||
            it.type.category == NumberPartTypeCategory.CODE_0AB0 ||
            it.type.category == NumberPartTypeCategory.GLOBAL_CALL ||
            it.type == NumberPartType.AREA ||
            it.type == NumberPartType.CITY ||
            it.type == NumberPartType.LOCAL_PREFIX ||
            it.type == NumberPartType.COUNTRY_PREFIX -> listOf(it)
            else -> listOf()
          }
        }
      // If any area, prefix or call part is present, at least one NONE part must exist as well.
      if (noneNone.isNotEmpty()) {
        if (!noneHas) {
          return false
        }
      }
      // The first part after the call prefixes must not be None
      val noneVal = list.flatMap {
        when {
          it.type.category == NumberPartTypeCategory.GLOBAL_CALL ||
          it.type == NumberPartType.LOCAL_PREFIX ||
          it.type == NumberPartType.COUNTRY_PREFIX -> listOf()
          else -> listOf(it)
        }
      }
      // A list made only of call and country prefixes has nothing after them, so it fails.
      if (noneVal.isEmpty()) {
        return false
      }
      return noneVal[0].type != NumberPartType.NONE
    }

    /**
     * GSM prefix check
     */
    @JvmStatic
    fun isValidGSM(list: List<NumberCode>): Boolean {
      val gsm = list.filter { it.type.category == NumberPartTypeCategory.GSM }
      if (gsm.size > 1) {
        return false
      }

      if (gsm.size < 1) {
        return true
      }

      // Order check of the GSM prefix
      val indexGsm = list.indexOf(gsm[0])
      // Uses the same ordering rule as isValidWorldCall, with the GSM_NON_NOTIFICATION_PREFIX
      // threshold in place of COUNTRY_PREFIX's.
      val gt = list.indexOfFirst { it.type.threshold > NumberPartType.GSM_NON_NOTIFICATION_PREFIX.threshold }
      return !(indexGsm - gt > 0)
    }
  }
}
