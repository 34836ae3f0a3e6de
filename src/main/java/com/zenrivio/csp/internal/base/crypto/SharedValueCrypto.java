/*
 * Encrypts and decrypts stored string values with StringEncryptor. Whether it does so depends on
 * the encryption preference held in PrefsStore. When that preference is off, both directions hand
 * the value back unchanged. A caller can still force encryption with encryptWithFlag.
 */
package com.zenrivio.csp.internal.base.crypto;

import android.content.Context;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.setup.PrefsStore;
import com.zenrivio.encryption.StringEncryptor;

public class SharedValueCrypto {
   private static String tag = "a";

   public static String encrypt(Context context, String value) throws Exception {
      return encryptWithFlag(context, value, false);
   }

   /**
    * Encrypts when the preference is on or when forceEncryption is true. If both are false, the
    * input is returned as is.
    */
   public static String encryptWithFlag(Context context, String value, boolean forceEncryption) throws Exception {
      Tracer2.debug(tag, "encrypt shared flag : " + PrefsStore.isEncryptionEnabled(context));
      if (!PrefsStore.isEncryptionEnabled(context) && !forceEncryption) {
         Tracer2.debug(tag + "plain e value : ", "<hidden>");
         return value;
      } else {
         value = (new StringEncryptor(context)).encrypt(value);
         Tracer2.debug(tag + "encrypted value : ", value);
         return value;
      }
   }

   /**
    * Only the stored preference decides whether decryption runs. There is no force option here, so
    * values are decrypted only while the preference is on.
    */
   public static String decrypt(Context context, String value) throws Exception {
      Tracer2.debug(tag, "decrypt shared flag : " + PrefsStore.isEncryptionEnabled(context));
      if (PrefsStore.isEncryptionEnabled(context)) {
         value = (new StringEncryptor(context)).decrypt(value);
         Tracer2.debug(tag + "decrypted value : ", "<hidden>");
         return value;
      } else {
         Tracer2.debug(tag + "plain d value : ", "<hidden>");
         return value;
      }
   }
}
