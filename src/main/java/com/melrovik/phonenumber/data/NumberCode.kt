package com.melrovik.phonenumber.data

import com.melrovik.phonenumber.type.NumberPartType

class NumberCode(
    val type: NumberPartType,
    val code: String,
    val result: String? = null
) {
    /**
     * Equality ignores result, so codes differing only in result compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is NumberCode) return false
        return code == other.code && type == other.type
    }

    /**
     * Hashing code alone stays consistent with equals, which always requires equal code.
     */
    override fun hashCode(): Int = code.hashCode()

    fun split(codeIndex: Int): List<NumberCode> {
        // An index equal to the length still splits, giving an empty second part; "12345" split at
        // 2 gives "12" and "345".
        if (codeIndex == 0 || codeIndex > code.length) return listOf(this)

        return listOf(
            NumberCode(type, code.substring(0, codeIndex), result),
            NumberCode(type, code.substring(codeIndex, code.length), result),
        )
    }

    companion object {
        // Merges each code of the given type with a directly following NONE code into a single NONE code.
        fun mergeToNone(type: NumberPartType, src: List<NumberCode?>): List<NumberCode> {
            var list: List<NumberCode?> = src
            var result: List<NumberCode> = listOf()

            // Prepends to the result and reverses at the end, so input order is kept.
            while (true) {
                if (list.isEmpty()) break
                val x = list[0]

                if (x?.type == type && list.getOrNull(1)?.type == NumberPartType.NONE) {
                    // The merged code drops the result and keeps the text, e.g. "03" + "1234"
                    // gives "031234".
                    result = listOf(NumberCode(NumberPartType.NONE, list[0]!!.code + list[1]!!.code, null)) + result
                    list = list.drop(2)
                } else {
                    result = listOf(list[0]!!) + result
                    list = list.drop(1)
                }
            }

            return result.reversed()
        }

        fun splitNone(
            list: List<NumberCode?>,
            index: Int,
            needLength: Int = 0,
        ): List<NumberCode> {
            val code = list.filterNotNull()

            val lastCode = code.findLast { it.type == NumberPartType.NONE }

            return if (lastCode == null) {
                code
            } else if (lastCode.code.length > index && lastCode.code.length >= needLength) {
                val i = code.indexOfLast { it.type == NumberPartType.NONE }

                code.take(i) + lastCode.split(index) + code.takeLast(code.size - i - 1)
            } else {
                code
            }
        }

        // Joins consecutive NONE codes into one; returns null if the NONE codes are not contiguous.
        fun joinNone(list: List<NumberCode?>): List<NumberCode>? {
            val code = list.filterNotNull()

            val lastCode = code.filter { it.type == NumberPartType.NONE }

            if (lastCode.size <= 1) return code

            val line = code.withIndex().filter { it.value.type == NumberPartType.NONE }.map { it.index }

            // NONE codes at indices 2, 3, 5 give offsets 0, 1, 3; 3 differs from its position 2,
            // so null is returned.
            val arr = line.map { it - line[0] }

            if (arr.withIndex().any { it.index != it.value }) return null
            val sub1 = code.takeWhile { it.type != NumberPartType.NONE }
            val sub3 = code.takeLast(code.size - code.indexOfLast { it.type == NumberPartType.NONE } - 1)

            // The joined code's result is "" rather than null.
            val reduce = lastCode.reduce { acc, noneCode ->
                NumberCode(NumberPartType.NONE, acc.code + noneCode.code, "")
            }

            return sub1 + reduce + sub3
        }
    }
}
