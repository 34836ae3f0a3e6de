package com.zenrivio.encryption

/**
 * The Rijndael tables, computed from the field GF(2^8) (polynomial 0x11b, generator 3): log and
 * antilog tables, the S-box and its inverse, and the ShiftRow offsets by block width.
 */
object RijndaelTables {

    /** log of 1..255 to base 3; index 0 is unused. */
    val logTable = IntArray(256)

    /** 3 to the power 0..254 (and 255 wrapping to 1). */
    val expTable = IntArray(256)

    private val sBox = ByteArray(256)
    private val invSBox = ByteArray(256)

    /**
     * [(Nb - 4) / 2][row][direction]: the left rotation of each row; direction 0 encrypts,
     * 1 decrypts.
     */
    val shiftOffsets: Array<Array<IntArray>>

    init {
        var x = 1
        for (i in 0 until 255) {
            expTable[i] = x
            logTable[x] = i
            // multiply by 3: x * 2 xor x
            var x2 = x shl 1
            if (x2 and 0x100 != 0) {
                x2 = x2 xor 0x11b
            }
            x = x2 xor x
        }
        expTable[255] = expTable[0]

        for (a in 0 until 256) {
            val inverse = if (a == 0) 0 else expTable[(255 - logTable[a]) % 255]
            var s = inverse
            var r = inverse
            for (k in 0 until 4) {
                r = ((r shl 1) or (r ushr 7)) and 0xff
                s = s xor r
            }
            s = s xor 0x63
            sBox[a] = s.toByte()
            invSBox[s] = a.toByte()
        }

        val shifts = arrayOf(intArrayOf(0, 1, 2, 3), intArrayOf(0, 1, 2, 3), intArrayOf(0, 1, 3, 4))
        shiftOffsets = Array(3) { w ->
            val nb = 4 + 2 * w
            Array(4) { row -> intArrayOf(shifts[w][row], (nb - shifts[w][row]) % nb) }
        }
    }

    fun sBox(): ByteArray = sBox

    fun invSBox(): ByteArray = invSBox
}
