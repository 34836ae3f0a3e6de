package com.zenrivio.encryption

/**
 * Bounds checks of the Rijndael state and round-key arrays.
 */
class BlockValidator {

    companion object {
        val checks = BlockValidator()
    }

    /**
     * The state: 4 rows of at least [words] columns each.
     */
    fun checkBlocks(blocks: Array<ByteArray?>, words: Int) {
        if (blocks.size < 4) {
            throw IllegalArgumentException("Incorrect size - rows " + blocks.size)
        }
        for (i in 0 until 4) {
            val row = blocks[i] ?: throw IllegalArgumentException("Null row $i")
            if (row.size < words) {
                throw IllegalArgumentException("Incorrect size - row $i")
            }
        }
    }

    /**
     * The round keys: at least [count] states of [words] columns.
     */
    fun checkNestedBlocks(blocks: Array<Array<ByteArray?>>, count: Int, words: Int) {
        if (blocks.size < count) {
            throw IllegalArgumentException("Incorrect size - round keys " + blocks.size)
        }
        for (i in 0 until count) {
            checkBlocks(blocks[i], words)
        }
    }
}
