package jp.norvemex.license.util

import jp.norvemex.license.LicenseHub
import jp.norvemex.license.util.commontools.CTCipher

/**
 * アプリケーションデフォルトの暗号化・復号クラス
 * (パッケージ名を暗号化キーとして使用する)
 */
class AppCipher : CTCipher(KEY) {
    companion object {
        /**
         * Read once, when AppCipher is first used; LicenseHub's context must already be set or the
         * !! throws. Data encrypted under one package name decrypts only under that same name.
         */
        private val KEY = LicenseHub.getInstance().context!!.packageName
    }

    /**
     * 文字列の暗号化
     * @param src 暗号化対象文字列
     * @return 暗号化後文字列(Base64エンコード)
     */
    fun encryptionFromString(src: String): String = encryptionBase64String(src)

    /**
     * 数値の暗号化
     * @param src 暗号化対象数値
     * @return 暗号化後文字列(Base64エンコード)
     */
    fun encryptionFromInt(src: Int): String = encryptionBase64String(src.toString())

    /**
     * 文字列の復号
     * @param src 復号対象文字列(Base64エンコード)
     * @return 復号後文字列
     */
    fun decryptionToString(src: String): String = decryptionBase64String(src)

    /**
     * 数値の復号
     * @param src 復号対象文字列(Base64エンコード)
     * @return 復号後数値
     */
    fun decryptionToInt(src: String): Int = decryptionBase64String(src).toInt()
}
