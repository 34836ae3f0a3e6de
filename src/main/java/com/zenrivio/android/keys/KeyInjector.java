package com.zenrivio.android.keys;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrivio.android.debug.DebugLog2;
import com.zenrivio.android.keystore.KeyStoreFactory;
import com.zenrivio.android.keystore.SecureStore;
import com.zenrivio.android.encryption.AES256KeyGenerator;

import java.util.UUID;

public final class KeyInjector {

	private static KeyInjector instance;

	public synchronized static KeyInjector getInstance() {
		if (instance == null)
			instance = new KeyInjector();
		return instance;
	}

    /**
     * Returns the stored default key, creating and saving one first when the store holds none or
     * an empty value.
     */
    public final String getOrCreateDefaultKey(Context context) {
    	String key = null;
    	
		SecureStore keyStoreFactory = KeyStoreFactory.create(context);
		key = keyStoreFactory.get("fm_set_default_enc_key");
		if (TextUtils.isEmpty(key)) {
			synchronized (this) {
				// The re-check reads the store again, so a thread that waited uses the key that
				// another thread saved instead of generating a second one.
				key = keyStoreFactory.get("fm_set_default_enc_key");
				if (TextUtils.isEmpty(key)) {
					if (DebugLog2.isLoggable("SecurityKeyInjector", Log.DEBUG))
						DebugLog2.verbose("SecurityKeyInjector", "Generating default security enc key");
					new AES256KeyGenerator();
					final AES256KeyGenerator.KeyLength length = AES256KeyGenerator.KeyLength.SHORT;
					final StringBuilder sb = new StringBuilder();
					// Hex digits only, so the key is keyLength characters from 0-9 and A-F; dashes
					// in the UUID text are skipped.
					final int keyLength = length.mKeyLength;
					// Collects upper-case hex digits from random UUIDs until the key is long enough.
					do {
						for (char ch : UUID.randomUUID().toString().toCharArray()) {
							if (ch >= 'A' && ch <= 'F' || ch >= '0' && ch <= '9' || ch >= 'a' && ch <= 'f')
								sb.append(Character.toUpperCase(ch));
							// Stops mid-UUID so the key never exceeds keyLength; a UUID yields 32
							// hex digits, so longer keys take several UUIDs.
							if (sb.length() == keyLength)
								break;
						}
					} while (sb.length() < keyLength);
					key = sb.toString();
					KeyStoreFactory.create(context).put("fm_set_default_enc_key", key);
				}
			}
		}
    	
    	return key;
    }

}
