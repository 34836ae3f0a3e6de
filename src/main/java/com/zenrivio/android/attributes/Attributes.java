package com.zenrivio.android.attributes;

/**
 * Defines attributes interface. All <code>Attributes</code> implementation 
 * should implement this interface.
 * 
 */
public interface Attributes {

	/**
	 * Returns all attributes names that accessible for client.
	 * 
	 * @return array of attribute names.
	 */
	String[] getKeys();

	/**
	 * Returns integer value of the attribute pointed through specified 
	 * <code>key</code>.
	 * 
	 * @param key name of the attribute to extract.
	 * @param defValue value to be returned if attribute extraction failure.
	 * @return attribute value. If attribute value cannot be extracted, 
	 * <code>defValue</code> will be returned.
	 */
	int getInt(String key, int defValue);
	
	/**
	 * Returns string value of the attribute pointed through specified 
	 * <code>key</code>.
	 * 
	 * @param key name of the attribute to extract.
	 * @param defValue value to be returned if attribute extraction failure.
	 * @return attribute value. If attribute value cannot be extracted, 
	 * <code>defValue</code> will be returned.
	 */
	String getString(String key, String defValue);

	/**
	 * Returns boolean value of the attribute pointed through specified <code>key</code>.
	 * 
	 * @param key name of the attribute to extract.
	 * @param defValue value to be returned if attribute extraction failure.
	 * @return attribute value. If attribute value cannot be extracted, 
	 * <code>defValue</code> will be returned.
	 */
	boolean getBoolean(String key, boolean defValue);
}
