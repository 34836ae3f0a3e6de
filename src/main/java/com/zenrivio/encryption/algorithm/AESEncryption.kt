/*
 * Decrypts Base64 text with a hex key string: decrypt hands off to decodeAndDecrypt, which decodes
 * the bytes and calls decryptBlocks in CBC mode. decryptBlocks builds a decryption key schedule
 * with createKeySchedule, sets up a CipherContext and runs CipherEngine.processBlocks into a fresh
 * buffer. The output is read as UTF-8 and cut at the first zero byte. Key material must be hex
 * text of 128, 192 or 256 bits, or an exception is thrown before any decryption.
 */
package com.zenrivio.encryption.algorithm

import android.util.Base64
import com.zenrivio.encryption.algorithm.CipherEngine.Companion.CipherContext
import com.zenrivio.encryption.algorithm.CipherEngine.Companion.CipherKey
import java.nio.charset.Charset

class AESEncryption {

    companion object {
        /**
         * The byte value is what CipherEngine.initContext receives; decodeAndDecrypt only uses
         * EModeCBC.
         */
        enum class EncryptionMode(var byteVal: Byte) {
            EModeECB(0x01),
            EModeCBC(0x02)
        }

        /* The direction for the cipher */
        enum class Direction(val byteVal: Byte) {
            EEncrypt(0x00),
            EDecrypt(0x01)
        }

        private val keyMaterial = "KEY_MATERIAL_PLACEHOLDER"

        private val keySize = 128


        fun getKeySize(): Int {
            return keySize
        }
        private val algorithmName = "AESEncryption"
        fun getAlgorithmName(): String {
            return algorithmName
        }

        private val codeA: Int = 1357
        private val codeB: Int = 2468




        /* Creates the key schedule */
        fun createKeySchedule(
            aKeyMaterial: String,
            direction: Direction
        ): CipherKey {
            val key = CipherKey()



            /* check for correct key material size */
            if (aKeyMaterial.length % 2 != 0) {
                throw Exception("Bad key material length")
            }

            // Only the characters 0-9, A-F and a-f are accepted.
            for (ch in aKeyMaterial) {
                if (!((ch.code >= 'A'.code && ch.code <= 'F'.code) ||
                            (ch.code >= '0'.code && ch.code <= '9'.code) ||
                            (ch.code >= 'a'.code && ch.code <= 'f'.code))) {
                    throw Exception("Bad key material data")
                }
            }

            /* check for correct key size */

            /* Initialize the key struct. */
            key.keySize = getKeySize()
            // For example, 32 hex characters give 32 * 4 = 128 bits and 64 give 256, while 40
            // characters give 160 and throw.
            var keyMaterialSize = aKeyMaterial.length * 4
            if (keyMaterialSize == 128 || keyMaterialSize == 192 || keyMaterialSize == 256) {
                CipherEngine.initKey(key, direction.byteVal, keyMaterialSize, aKeyMaterial)
                return key
            }
            else{
                throw Exception("Bad key material length")
            }

        }

        private fun decryptBlocks(encryptedBytesArray: ByteArray,
                                  aKeyMaterial: String, encryptionMode:EncryptionMode) : String {

            /* make a key schedule */
            val keyInformation : CipherKey = createKeySchedule(aKeyMaterial, Direction.EDecrypt);

            val cipherContext: CipherContext = CipherContext()
            /* Initialize cipher struct */
            cipherContext.blockSize = getKeySize()
            cipherContext.blockSize = getKeySize()
            // Any return value other than 1 from initContext is treated as failure.
            if (CipherEngine.initContext(cipherContext,encryptionMode.byteVal) != 1) {
                throw Exception("Error initializing cipher")
            }
            /* call the algorithm */

            /* Initialize the output buffers to zero */
            var outBuffer : ByteArray = ByteArray(encryptedBytesArray.count() )
            // With a 128-bit size each block is 16 bytes, so 48 input bytes give 3 blocks and 3 *
            // 128 = 384 bits. Trailing bytes beyond a whole block are not passed to processBlocks.
            val blockCount = encryptedBytesArray.count() / (getKeySize() / 8)
            CipherEngine.processBlocks(cipherContext,keyInformation, encryptedBytesArray,
                blockCount * getKeySize(), outBuffer)
            // remove 0 padding
            var str = String(outBuffer, Charset.forName("UTF-8"))

            // Only an index above 0 truncates, so text that starts with a zero character is
            // returned whole.
            var index_of_zero = str.indexOf('\u0000')
            if(index_of_zero > 0)
            {
                return str.substring(0, index_of_zero)
            }
            return str
        }


        private fun decodeAndDecrypt(aEncodedEncryptedText:  String,
                                     aKeyMaterial: String)
                : String {

            // android.util.Base64.decode throws IllegalArgumentException on malformed input, and
            // that exception propagates out of decrypt.
            val bytesArray = Base64.decode(aEncodedEncryptedText, Base64.DEFAULT)
            // call decrypt blocks
            return decryptBlocks(bytesArray, aKeyMaterial, EncryptionMode.EModeCBC)
        }


        fun decrypt(aEncodedEncryptedText: String
                    ,  aKeyMaterial: String)
                : String {

            var encryptedBytes = decodeAndDecrypt(aEncodedEncryptedText, aKeyMaterial)
            return encryptedBytes
        }


    }
}
