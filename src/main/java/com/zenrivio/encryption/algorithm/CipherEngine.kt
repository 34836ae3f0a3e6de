package com.zenrivio.encryption.algorithm

import com.zenrivio.encryption.RijndaelTables

/**
 * Key schedule and block chaining around [RijndaelAlgorithm]: a key made from hex key material,
 * a cipher context (ECB or CBC with a zero IV), and the block loop. The state width is the block
 * size, as [RijndaelAlgorithm] takes it.
 */
class CipherEngine {

    companion object {

        class CipherKey {
            var keySize: Int = 0
            var direction: Byte = 0
            var keyBits: Int = 0
            var roundKeys: Array<Array<ByteArray?>> = emptyArray()
        }

        class CipherContext {
            var blockSize: Int = 0
            var mode: Byte = 0
            var iv: ByteArray = ByteArray(0)
        }

        private const val MODE_ECB: Byte = 0x01
        private const val MODE_CBC: Byte = 0x02
        private const val DIR_DECRYPT: Byte = 0x01

        /**
         * Fills [key] with the round keys of [keyMaterial] ([keyMaterialSize] bits as hex).
         */
        fun initKey(key: CipherKey, direction: Byte, keyMaterialSize: Int, keyMaterial: String) {
            val material = ByteArray(keyMaterialSize / 8) { i ->
                keyMaterial.substring(2 * i, 2 * i + 2).toInt(16).toByte()
            }
            key.direction = direction
            key.keyBits = keyMaterialSize
            val nk = keyMaterialSize / 32
            val nb = key.keySize / 32
            val rounds = when (maxOf(nb, nk) * 32) {
                128 -> 10
                192 -> 12
                else -> 14
            }
            // the expanded key as words of 4 bytes
            val total = nb * (rounds + 1)
            val w = Array(total) { ByteArray(4) }
            for (i in 0 until nk) {
                for (r in 0 until 4) w[i][r] = material[4 * i + r]
            }
            var rcon = 1
            for (i in nk until total) {
                val temp = w[i - 1].copyOf()
                if (i % nk == 0) {
                    val t0 = temp[0]
                    temp[0] = temp[1]; temp[1] = temp[2]; temp[2] = temp[3]; temp[3] = t0
                    for (r in 0 until 4) temp[r] = RijndaelTables.sBox()[temp[r].toInt() and 0xff]
                    temp[0] = (temp[0].toInt() xor rcon).toByte()
                    rcon = rcon shl 1
                    if (rcon and 0x100 != 0) rcon = rcon xor 0x11b
                } else if (nk > 6 && i % nk == 4) {
                    for (r in 0 until 4) temp[r] = RijndaelTables.sBox()[temp[r].toInt() and 0xff]
                }
                for (r in 0 until 4) w[i][r] = (w[i - nk][r].toInt() xor temp[r].toInt()).toByte()
            }
            val words = RijndaelAlgorithm.getBlockWords()
            key.roundKeys = Array(RijndaelAlgorithm.getMaxRounds() + 1) { round ->
                Array<ByteArray?>(4) { row ->
                    ByteArray(words) { col -> if (round <= rounds && col < nb) w[round * nb + col][row] else 0 }
                }
            }
        }

        /**
         * @return 1 when [mode] is ECB or CBC, else 0
         */
        fun initContext(context: CipherContext, mode: Byte): Int {
            if (mode != MODE_ECB && mode != MODE_CBC) {
                return 0
            }
            context.mode = mode
            context.iv = ByteArray(context.blockSize / 8)
            return 1
        }

        /**
         * Encrypts or decrypts (as the key was made) [inputBits] bits of [input] into [out].
         */
        fun processBlocks(context: CipherContext, key: CipherKey, input: ByteArray, inputBits: Int, out: ByteArray) {
            val nb = context.blockSize / 32
            val blockBytes = nb * 4
            val blockCount = inputBits / 8 / blockBytes
            var chain = ByteArray(blockBytes).also { context.iv.copyInto(it, 0, 0, minOf(it.size, context.iv.size)) }
            val decrypt = key.direction == DIR_DECRYPT
            for (b in 0 until blockCount) {
                val offset = b * blockBytes
                val block = input.copyOfRange(offset, offset + blockBytes)
                if (!decrypt && context.mode == MODE_CBC) {
                    for (i in 0 until blockBytes) block[i] = (block[i].toInt() xor chain[i].toInt()).toByte()
                }
                val state = Array<ByteArray?>(4) { ByteArray(RijndaelAlgorithm.getBlockWords()) }
                for (i in 0 until blockBytes) state[i % 4]!![i / 4] = block[i]
                val result = if (decrypt) {
                    RijndaelAlgorithm.decryptBlock(state, context.blockSize, key.keyBits, key.roundKeys)
                } else {
                    RijndaelAlgorithm.encryptBlock(state, context.blockSize, key.keyBits, key.roundKeys)
                }
                if (result != 0) {
                    throw Exception("Block cipher failed: $result")
                }
                for (i in 0 until blockBytes) out[offset + i] = state[i % 4]!![i / 4]
                if (context.mode == MODE_CBC) {
                    if (decrypt) {
                        for (i in 0 until blockBytes) out[offset + i] = (out[offset + i].toInt() xor chain[i].toInt()).toByte()
                        chain = input.copyOfRange(offset, offset + blockBytes)
                    } else {
                        chain = out.copyOfRange(offset, offset + blockBytes)
                    }
                }
            }
        }
    }
}
