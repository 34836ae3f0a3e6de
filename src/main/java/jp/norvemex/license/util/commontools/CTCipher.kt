/*
 * Encrypts and decrypts with AES in CFB8 mode, with the AES key and IV both derived from the
 * cipherKey string through the two lookup tables below. The string methods call the byte methods,
 * which call getCipher, which builds the key with getSecretKey and the IV with getIV. The same
 * cipherKey always yields the same key and IV, so text encrypted under one cipherKey decrypts with
 * the same cipherKey. The byte methods catch every exception and return null instead.
 */
package jp.norvemex.license.util.commontools

import android.util.Base64

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 暗号化・復号ライブラリ
 * @param cipherKey 暗号化キー
 */
open class CTCipher(protected var cipherKey: String) {
    companion object {
        private val shuffle256: ByteArray = byteArrayOf( -119, -52, -10, 111, -53, -96, 104, 23,
                                                      -99, 8, 10, -72, -109, -49, -22, 21,
                                                      63, -122, -111, 110, 121, -36, -117, -54,
                                                      35, -56, -102, 86, 6, -73, 74, 81,
                                                      -8, 3, 90, -107, 127, 64, -84, 93,
                                                      -7, -55, -94, -32, 89, 55, -118, 41,
                                                      27, -83, 115, 1, 2, -95, -35, -75,
                                                      37, 34, -34, -30, -44, -92, -101, 101,
                                                      58, 77, -17, -28, 30, -16, -59, 120,
                                                      -76, -20, 54, 123, 0, 112, -43, -127,
                                                      26, -98, 29, 95, -9, 5, -18, 75,
                                                      79, -90, -65, -50, -93, -78, 56, -40,
                                                      14, -26, -47, 59, 119, 96, 11, 45,
                                                      -39, -42, 84, 50, -110, 4, -69, 82,
                                                      38, -29, -15, -115, 19, 102, 118, 51,
                                                      -25, -66, -31, 87, 24, -100, 28, 71,
                                                      22, 43, 62, -41, -62, -13, -79, 92,
                                                      9, -70, 40, -38, 98, 125, -2, 52,
                                                      18, 17, -112, -71, 53, 72, 83, 122,
                                                      -24, -91, 73, -77, 113, -33, 13, 16,
                                                      85, 97, -87, 20, -124, -106, 65, 107,
                                                      7, -81, 117, 57, -1, 108, -68, 68,
                                                      -121, 88, -61, 99, 31, -45, 60, 124,
                                                      -46, 109, 103, 116, -37, -14, -126, 78,
                                                      -103, 100, -57, 32, -88, -60, -67, -114,
                                                      -4, -11, -63, 76, -80, -74, 42, 44,
                                                      -6, -12, 46, 105, 69, -97, 25, -120,
                                                      49, -23, -27, -48, -21, 36, -105, -116,
                                                      -108, -89, 48, 33, 80, -51, -82, 61,
                                                      47, -5, 39, -104, -123, -113, -3, -58,
                                                      66, 114, 91, -86, 126, 12, -85, 70,
                                                      94, -64, 67, 15, -128, -19, 106, -125 )
        private val shuffleChars: ByteArray = byteArrayOf( 74, 44, 80, 113, 42, 45, 56, 60,
                                                        124, 99, 96, 81, 84, 46, 85, 105,
                                                        69, 100, 82, 104, 33, 111, 79, 55,
                                                        106, 108, 121, 57, 120, 71, 67, 95,
                                                        49, 34, 118, 126, 47, 97, 98, 63,
                                                        40, 119, 77, 53, 89, 102, 88, 50,
                                                        112, 72, 107, 41, 75, 91, 93, 61,
                                                        122, 101, 51, 70, 127, 115, 54, 68,
                                                        76, 123, 38, 78, 59, 90, 86, 87,
                                                        83, 37, 94, 36, 66, 117, 65, 62,
                                                        114, 64, 103, 125, 35, 52, 48, 116,
                                                        43, 110, 58, 73, 109)
        /**
         * Builds size IV bytes from the key's bytes. For byte i it takes key byte i mod key
         * length, adds the number of full passes already made over the key, multiplies by i+1, and
         * uses the result mod 256 as an index into shuffle256. For key "ab", i=0 gives index 97,
         * and i=2 gives (1+97)*3=294, which is index 38. The key must be non-empty, or the
         * division by its length throws.
         */
        fun getIV(key: String, size: Int): IvParameterSpec {
            var bss = ByteArray(size)
            val ka = key.toByteArray()
            for(i in 0..bss.size-1) {
                val ka_idx = i % ka.size
                val aa = (i / ka.size) + (ka[ka_idx].toInt() and 0xff)
                bss[i] = shuffle256[(aa * (i+1)).rem(shuffle256.size)]
            }
            return IvParameterSpec(bss)
        }

        /**
         * Derives a 32-byte AES key, which is AES-256, from the key string reversed. Every output
         * byte is read from shuffleChars, so only that table's values appear in the key.
         */
        fun getSecretKey(key: String): SecretKeySpec {
            var bss = ByteArray(32)
            var ka = StringBuilder(key).reverse().toString().toByteArray()
            for(i in 0..bss.size-1) {
                var aa = 0
                // Positions covered by the reversed key use that byte times i+1, reduced mod
                // shuffleChars.size (93). For "ab", reversed to "ba", i=0 gives 98, which is index
                // 5, and i=1 gives 194, which is index 8.
                if(i < ka.size) {
                    aa = (ka[i].toInt() and 0xff) * (i+1)
                } else {
                    aa = shuffle256[((ka[i % ka.size].toInt() and 0xff) * (i+1)).rem(shuffleChars.size)].toInt() and 0xff
                }
                bss[i] = shuffleChars[aa.rem(shuffleChars.size)]
            }
            return SecretKeySpec(bss, "AES")
        }

        /**
         * Creates a fresh Cipher on each call, so no cipher state is shared between calls. AES has
         * a 16-byte block size, so the IV is 16 bytes.
         */
        fun getCipher(key: String, mode: Int): Cipher {
            val secretKey = getSecretKey(key)
            // CFB8 works one byte at a time, so NoPadding accepts any input length and the output
            // has the same length as the input.
            val cipher = Cipher.getInstance("AES/CFB8/NoPadding")
            val iv = getIV(key, cipher.blockSize)
            cipher.init(mode, secretKey, iv)
            return cipher
        }
    }

    /**
     * 暗号化
     * @param src 平文
     * @return 暗号文
     */
    fun encryption(src: ByteArray?): ByteArray? {
        var ret: ByteArray? = null

        // Any exception, including one from getCipher, is printed and null is returned, so callers
        // must check for null.
        try {
            ret = getCipher(cipherKey, Cipher.ENCRYPT_MODE).doFinal(src)
        } catch(e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch(e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * 暗号化（文字列をBase64エンコードして返す）
     * @param src 平文
     * @return Base64エンコードされた暗号文
     */
    fun encryptionBase64String(src: String): String {
        var ret: ByteArray? = null

        try {
            // Text is encoded as UTF-8 before encryption. decryptionBase64String decodes back as
            // UTF-8, so the two match.
            ret = encryption(src.toByteArray(charset("UTF-8")))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Base64.DEFAULT wraps long output into lines and ends it with a newline. Decoding with
        // DEFAULT accepts these.
        return Base64.encodeToString(ret, Base64.DEFAULT)
    }

    /**
     * 復号
     * @param src 暗号文
     * @return 平文
     */
    fun decryption(src: ByteArray?): ByteArray? {
        var ret: ByteArray? = null

        try {
            // With no padding to check, a wrong key produces unreadable bytes rather than an
            // exception.
            ret = getCipher(cipherKey, Cipher.DECRYPT_MODE).doFinal(src)
        } catch(e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch(e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }

    /**
     * 復号（文字列でBase64エンコードされた暗号文を復号して文字列として返す）
     * @param src Base64エンコードされた暗号文
     * @return 平文
     */
    fun decryptionBase64String(src: String): String {
        var ret: ByteArray? = null

        try {
            // Malformed Base64 throws IllegalArgumentException, which the catch below handles,
            // leaving ret null.
            val b64src = Base64.decode(src.toByteArray(charset("UTF-8")), Base64.DEFAULT)
            ret = decryption(b64src)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Kotlin's String(ByteArray) decodes as UTF-8. If decoding or decryption failed, ret is
        // still null and the !! throws NullPointerException.
        return String(ret!!)

    }

}
