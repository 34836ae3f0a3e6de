package com.zenrivio.dsf.scan.impl;

import android.content.Context;
import android.text.TextUtils;

import com.zenrivio.dsf.scan.core.ScanObj;

import java.io.UnsupportedEncodingException;

/**
 * ScanObj for a messages.<br>
 * 
 * The path is built from the message ID, date, part index and box type.
 */
public abstract class MessageScanObj extends ScanObj {
	/**
	 * Application context
	 */
	protected Context context;
	/**
	 * The identifier of the message
	 */
	protected int msgId;
	/**
	 * Box type of the message
	 */
	protected int box = -1;
	/**
	 * The identifier of the sub part of a message
	 */
	protected int partIndex = 0;
	/**
	 * The date when the message is created
	 */
	protected long date = 0;
	/**
	 * Subject of the message
	 */
	protected String subject;
	/**
	 * Body of the message
	 */
	protected String body;
	/**
	 * Address of the message
	 */
	protected String address;
	protected String displayName;
	protected String extra;
	protected String sourceName;

	/**
	 * Constructor
	 * @param ctx - application context
	 * @param deviceId - device ID
	 * @param sourceName - name of the source
	 */
	public MessageScanObj(Context ctx, String deviceId, String sourceName) {
		super(deviceId);
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
		this.sourceName = sourceName;
	}

	@Override
	public final DataType getDataType() {
		return DataType.DATA;
	}

	@Override
	public final String getName() {
		return null;
	}
	
	@Override
	public byte[] getData() {
		if (body != null) {
			return body.getBytes();
		}
		return null;
	}

	@Override
	public final String getPath() {
		if (box == 3) {
			// In box 3 the path ignores date and part index. The same message therefore keeps one
			// path even if those fields change.
			return String.valueOf(msgId) + ":" + 0 + ":" + 0 + ":" + box; //use 0 for date and part index in box 3
		}
		// For example, msgId 12, date 500, part 2 and box 1 give "12:500:2:1".
		return String.valueOf(msgId) + ":" + String.valueOf(date) + ":" + partIndex + ":" + box;
	}

	@Override
	public final String getHost() {
		return resolveText();
	}

	private String resolveText() {
		//subject

		String str = subject;
		//body to replace empty subject
		if (TextUtils.isEmpty(str) || "$(VSMEMTPYSTR)".equals(str)) {
			// The fallback order is subject, then body, then display name. The result is never
			// null, at worst an empty string.
			str = (TextUtils.isEmpty(body)? "" : body);
		}
		//display name	if the former two are empty		
		if (TextUtils.isEmpty(str) || "$(VSMEMTPYSTR)".equals(str)) {
			str = !TextUtils.isEmpty(displayName)? displayName : "";
		}

		//re-process
		try {
			// if every char fits in ISO-8859-1, reinterpret the bytes as UTF-8
			if (str.equals(new String(str.getBytes("ISO-8859-1"), "ISO-8859-1"))) {
				// The text is reinterpreted only when every character fits in one ISO-8859-1 byte.
				// Text with any character above that range is returned unchanged.
				str = new String(str.getBytes("ISO-8859-1"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			//ignore this silently
		}
		return str;
	}

	/**
	 * Gets the message ID
	 * @return id
	 */
	public final int getMsgId() {
		return msgId;
	}

	/**
	 * Gets the message subject
	 * @return subject
	 */
	public final String getSubject() {
		return subject;
	}

	/**
	 * Gets the message body text
	 * @return body
	 */
	public final String getBody() {
		return body;
	}

	/**
	 * Gets the message assigned date
	 * @return date
	 */
	public final long getDate() {
		return date;
	}

	/**
	 * Gets the message address
	 * @return address
	 */
	public final String getAddress() {
		return address;
	}

	/**
	 * Gets the message box type
	 * @return type id
	 */
	public final int getBox() {
		return box;
	}
	@Override
	public int hashCode() {
		// Built from the message fields, not from the path. The date and part index take no part
		// in it.
		return (String.valueOf(msgId) + subject + body + address + box + displayName).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		// Two objects of the same class are equal when the fields that the hash is built from match.
		final MessageScanObj rhs = (MessageScanObj) o;
		return msgId == rhs.msgId && box == rhs.box && TextUtils.equals(subject, rhs.subject)
				&& TextUtils.equals(body, rhs.body) && TextUtils.equals(address, rhs.address)
				&& TextUtils.equals(displayName, rhs.displayName);
	}
}
