package com.zenrivio.encryption.algorithm

import android.app.Application
import android.content.Context
import android.util.Base64
import com.zenrivio.encryption.keystore.KeyStores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AESEncryptionTest {

    private val keyHex = "2b7e151628aed2a6abf7158809cf4f3c"

    private fun hexBytes(hex: String) = ByteArray(hex.length / 2) { hex.substring(2 * it, 2 * it + 2).toInt(16).toByte() }

    private fun referenceCbc(mode: Int, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(mode, SecretKeySpec(hexBytes(keyHex), "AES"), IvParameterSpec(ByteArray(16)))
        return cipher.doFinal(data)
    }

    @Test
    fun keyFromTheKeyStoreDecryptsWhatAesCbcEncrypted() {
        val context: Context = RuntimeEnvironment.getApplication()
        val store = KeyStores.loadKeyStores(context)[0]
        store.store("policy_key", keyHex)
        val raw = context.getSharedPreferences("csp_k_store", Context.MODE_PRIVATE).getString("policy_key", null)
        assertFalse(raw!!.contains(keyHex))

        val plain = "policy_sync_hb=1440;product_id=7".toByteArray()
        val padded = plain.copyOf(48)
        val encrypted = Base64.encodeToString(referenceCbc(Cipher.ENCRYPT_MODE, padded), Base64.DEFAULT)

        assertEquals(String(plain), AESEncryption.decrypt(encrypted, store["policy_key"]!!))
    }

    @Test
    fun keyOf256BitsDecryptsWhatAesCbcEncrypted() {
        val key256 = "603deb1015ca71be2b73aef0857d77811f352c073b6108d72d9810a30914dff4"
        val plain = "policy_sync_hb=1440;product_id=7".toByteArray()
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(hexBytes(key256), "AES"), IvParameterSpec(ByteArray(16)))
        val encrypted = Base64.encodeToString(cipher.doFinal(plain.copyOf(48)), Base64.DEFAULT)

        assertEquals(String(plain), AESEncryption.decrypt(encrypted, key256))
    }

    @Test(expected = Exception::class)
    fun keyMaterialThatIsNotHexIsRefused() {
        AESEncryption.createKeySchedule("2b7e151628aed2a6abf7158809cf4fzz", AESEncryption.Companion.Direction.EDecrypt)
    }
}
