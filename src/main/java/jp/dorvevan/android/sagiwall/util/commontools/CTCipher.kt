/*
 * Encrypts and decrypts bytes or Base64 text with AES in CFB8 mode, deriving both the 256-bit key
 * and the IV from a single string with no other input. Each public call goes through getCipher,
 * which builds a fresh Cipher from the current cipherKey via getSecretKey and getIV, so no Cipher
 * state is shared between calls. The string methods turn UTF-8 text into bytes and wrap the byte
 * methods with Base64. The byte methods print any exception and return null.
 */
package jp.dorvevan.android.sagiwall.util.commontools

import android.util.Base64

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

open class CTCipher(cipherKey:String) {
    /**
     * Read on every call rather than cached, so a subclass that reassigns it changes the key for
     * the next encryption or decryption.
     */
    protected var cipherKey:String = cipherKey

    /**
     * Returns the ciphertext, which in CFB8 with no padding is as long as src; returns null if
     * building the cipher or doFinal throws.
     */
    fun encryption(src:ByteArray? ):ByteArray?
    {
        try {
            val cipher = getCipher(cipherKey, Cipher.ENCRYPT_MODE)
            return cipher.doFinal(src)
        } catch(e:IllegalBlockSizeException) {
            e.printStackTrace()
        } catch(e: BadPaddingException) {
            e.printStackTrace()
        } catch(e:Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Encodes src as UTF-8, encrypts it and returns the result as Base64 with Android's DEFAULT
     * flags; decryptionBase64String undoes these steps in reverse order.
     */
    fun encryptionBase64String(src:String ):String
    {
        var byteArray: ByteArray? = null
        try {
            val byteArrayStr = src.toByteArray(charset("UTF-8"))
            byteArray = encryption(byteArrayStr)
        } catch(e:Exception) {
            e.printStackTrace()
        }

        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * Mirror of encryption: key and IV are rebuilt from cipherKey alone, so data encrypted under
     * the same key string decrypts here without any stored IV; returns null on failure.
     */
    fun decryption(src:ByteArray? ):ByteArray?
    {
        try {
            val cipher = getCipher(cipherKey, Cipher.DECRYPT_MODE)
            return cipher.doFinal(src)
        } catch(e:IllegalBlockSizeException) {
            e.printStackTrace()
        } catch(e: BadPaddingException) {
            e.printStackTrace()
        } catch(e:Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun decryptionBase64String(src:String ):String
    {
        var byteArray: ByteArray? = null
        try {
            val byteArrayStr = src.toByteArray(charset("UTF-8"))
            // The UTF-8 conversion only supplies the Base64 decoder's byte input; the decoded
            // bytes are what get decrypted.
            byteArray = decryption(Base64.decode(byteArrayStr, Base64.DEFAULT))
        } catch(e:Exception) {
            e.printStackTrace()
        }

        // If decoding or decryption failed, byteArray is still null and the !! throws a
        // NullPointerException to the caller instead of returning a string.
        return String(byteArray!!, Charsets.UTF_8)
    }

    companion object {
        /**
         * Table of 256 bytes; getIV takes every IV byte from it, and getSecretKey uses it for key
         * positions past the end of the key string.
         */
        private val shuffle256 = byteArrayOf(
            0x89.toByte(), 0xCC.toByte(), 0xF6.toByte(), 0x6F.toByte(), 0xCB.toByte(), 0xA0.toByte(), 0x68.toByte(), 0x17.toByte(),
            0x9D.toByte(), 0x08,          0x0A,          0xB8.toByte(), 0x93.toByte(), 0xCF.toByte(), 0xEA.toByte(), 0x15,
            0x3F,          0x86.toByte(), 0x91.toByte(), 0x6E,          0x79,          0xDC.toByte(), 0x8B.toByte(), 0xCA.toByte(),
            0x23,          0xC8.toByte(), 0x9A.toByte(), 0x56,          0x06,          0xB7.toByte(), 0x4A,          0x51,
            0xF8.toByte(), 0x03,          0x5A,          0x95.toByte(), 0x7F,          0x40,          0xAC.toByte(), 0x5D,
            0xF9.toByte(), 0xC9.toByte(), 0xA2.toByte(), 0xE0.toByte(), 0x59,          0x37,          0x8A.toByte(), 0x29,
            0x1B,          0xAD.toByte(), 0x73,          0x01,          0x02,          0xA1.toByte(), 0xDD.toByte(), 0xB5.toByte(),
            0x25,          0x22,          0xDE.toByte(), 0xE2.toByte(), 0xD4.toByte(), 0xA4.toByte(), 0x9B.toByte(), 0x65,
            0x3A,          0x4D,          0xEF.toByte(), 0xE4.toByte(), 0x1E,          0xF0.toByte(), 0xC5.toByte(), 0x78,
            0xB4.toByte(), 0xEC.toByte(), 0x36,          0x7B,          0x00,          0x70,          0xD5.toByte(), 0x81.toByte(),
            0x1A,          0x9E.toByte(), 0x1D,          0x5F,          0xF7.toByte(), 0x05,          0xEE.toByte(), 0x4B,
            0x4F,          0xA6.toByte(), 0xBF.toByte(), 0xCE.toByte(), 0xA3.toByte(), 0xB2.toByte(), 0x38,          0xD8.toByte(),
            0x0E,          0xE6.toByte(), 0xD1.toByte(), 0x3B,          0x77,          0x60,          0x0B,          0x2D,
            0xD9.toByte(), 0xD6.toByte(), 0x54,          0x32,          0x92.toByte(), 0x04,          0xBB.toByte(), 0x52,
            0x26,          0xE3.toByte(), 0xF1.toByte(), 0x8D.toByte(), 0x13,          0x66,          0x76,          0x33,
            0xE7.toByte(), 0xBE.toByte(), 0xE1.toByte(), 0x57,          0x18,          0x9C.toByte(), 0x1C,          0x47,
            0x16,          0x2B,          0x3E,          0xD7.toByte(), 0xC2.toByte(), 0xF3.toByte(), 0xB1.toByte(), 0x5C,
            0x09,          0xBA.toByte(), 0x28,          0xDA.toByte(), 0x62,          0x7D,          0xFE.toByte(), 0x34,
            0x12,          0x11,          0x90.toByte(), 0xB9.toByte(), 0x35,          0x48,          0x53,          0x7A,
            0xE8.toByte(), 0xA5.toByte(), 0x49,          0xB3.toByte(), 0x71,          0xDF.toByte(), 0x0D,          0x10,
            0x55,          0x61,          0xA9.toByte(), 0x14,          0x84.toByte(), 0x96.toByte(), 0x41,          0x6B,
            0x07,          0xAF.toByte(), 0x75,          0x39,          0xFF.toByte(), 0x6C,          0xBC.toByte(), 0x44,
            0x87.toByte(), 0x58,          0xC3.toByte(), 0x63,          0x1F,          0xD3.toByte(), 0x3C,          0x7C,
            0xD2.toByte(), 0x6D,          0x67,          0x74,          0xDB.toByte(), 0xF2.toByte(), 0x82.toByte(), 0x4E,
            0x99.toByte(), 0x64,          0xC7.toByte(), 0x20,          0xA8.toByte(), 0xC4.toByte(), 0xBD.toByte(), 0x8E.toByte(),
            0xFC.toByte(), 0xF5.toByte(), 0xC1.toByte(), 0x4C,          0xB0.toByte(), 0xB6.toByte(), 0x2A,          0x2C,
            0xFA.toByte(), 0xF4.toByte(), 0x2E,          0x69,          0x45,          0x9F.toByte(), 0x19,          0x88.toByte(),
            0x31,          0xE9.toByte(), 0xE5.toByte(), 0xD0.toByte(), 0xEB.toByte(), 0x24,          0x97.toByte(), 0x8C.toByte(),
            0x94.toByte(), 0xA7.toByte(), 0x30,          0x21,          0x50,          0xCD.toByte(), 0xAE.toByte(), 0x3D,
            0x2F,          0xFB.toByte(), 0x27,          0x98.toByte(), 0x85.toByte(), 0x8F.toByte(), 0xFD.toByte(), 0xC6.toByte(),
            0x42,          0x72,          0x5B,          0xAA.toByte(), 0x7E,          0x0C,          0xAB.toByte(), 0x46,
            0x5E,          0xC0.toByte(), 0x43,          0x0F,          0x80.toByte(), 0xED.toByte(), 0x6A,          0x83.toByte(),
            )
        /**
         * Table of 93 byte values; every byte of the derived AES key is taken from it.
         */
        private val shuffleChars = byteArrayOf(
            0x4A,          0x2C,          0x50,          0x71,          0x2A,          0x2D,          0x38,          0x3C,
            0x7C,          0x63,          0x60,          0x51,          0x54,          0x2E,          0x55,          0x69,
            0x45,          0x64,          0x52,          0x68,          0x21,          0x6F,          0x4F,          0x37,
            0x6A,          0x6C,          0x79,          0x39,          0x78,          0x47,          0x43,          0x5F,
            0x31,          0x22,          0x76,          0x7E,          0x2F,          0x61,          0x62,          0x3F,
            0x28,          0x77,          0x4D,          0x35,          0x59,          0x66,          0x58,          0x32,
            0x70,          0x48,          0x6B,          0x29,          0x4B,          0x5B,          0x5D,          0x3D,
            0x7A,          0x65,          0x33,          0x46,          0x7F,          0x73,          0x36,          0x44,
            0x4C,          0x7B,          0x26,          0x4E,          0x3B,          0x5A,          0x56,          0x57,
            0x53,          0x25,          0x5E,          0x24,          0x42,          0x75,          0x41,          0x3E,
            0x72,          0x40,          0x67,          0x7D,          0x23,          0x34,          0x30,          0x74,
            0x2B,          0x6E,          0x3A,          0x49,          0x6D,
            )

        /**
         * Position l uses the key byte at l mod key length, plus the number of full passes through
         * the key, times l+1, as an index into shuffle256 mod 256. For key "ab" (bytes 97, 98) and
         * l = 0, 1, 2 the indices are 97, 98*2 = 196 and (97+1)*3 = 294 mod 256 = 38.
         */
        fun getIV(key:String, size:Int): IvParameterSpec
        {
            val iv = ByteArray(size)
            val byteKey = key.toByteArray(Charsets.UTF_8)

            for (l in 0.. (iv.size - 1)) {
                // Masking with 0xff reads key bytes as unsigned, so bytes of multi-byte UTF-8
                // characters stay positive and the index never goes negative.
                val value = (byteKey[l % byteKey.size].toInt() and 0xff) + (l / byteKey.size)
                val value2 = value * (l+1)
                iv.set(l, shuffle256[value2 % shuffle256.size])
            }

            return IvParameterSpec(iv)
        }

        /**
         * Builds a 32-byte AES key from the reversed key string's UTF-8 bytes. Inside the key,
         * byte*(l+1) mod 93 indexes shuffleChars. Past its end the key wraps around, and that
         * product mod 93 first picks a byte from shuffle256, whose unsigned value then indexes
         * shuffleChars mod 93. Key bytes past the 32nd never affect the result.
         */
        fun getSecretKey(key:String): SecretKeySpec
        {
            val secretKey = ByteArray(32)
            // Reversing puts the last characters of the key string into the first key positions.
            val revKey = key.reversed()
            val byteKey = revKey.toByteArray(Charsets.UTF_8)
            for( l in 0..(secretKey.size - 1)) {
                // Example: if the reversed bytes start with 99, then at l = 0 the value is 99*1 =
                // 99 and the index below is 99 mod 93 = 6.
                val value = if (l < byteKey.size) {
                    (byteKey[l].toInt() and 0xff) * (l+1)
                } else {
                    val value = ((byteKey[l % byteKey.size].toInt() and 0xff) * (l+1))
                    val index = value % shuffleChars.size
                    shuffle256[index].toInt() and 0xff
                }
                val index = value % shuffleChars.size
                val valueByte = shuffleChars[index]
                secretKey.set(l, valueByte)
            }

            return SecretKeySpec(secretKey, "AES")
        }

        /**
         * Every encrypt or decrypt call builds a new Cipher here; the IV length follows
         * cipher.blockSize, 16 bytes for AES, so getIV can only run after getInstance.
         */
        fun getCipher(key:String, mode:Int): Cipher {
            val secretKey = getSecretKey(key)
            // CFB8 is a stream mode, which is why NoPadding accepts input of any length.
            val cipher = Cipher.getInstance("AES/CFB8/NoPadding")
            val iv = getIV(key, cipher.blockSize)
            cipher.init(mode, secretKey, iv)
            return cipher
        }
    }
}
