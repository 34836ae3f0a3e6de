package com.zenrivio.dsf.common;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>ContentType, contains the names of all content types</p>
 */
public enum ContentType {
	/**
	 * <p><b>FILE</b></p>
	 * This enum indicates file
	 */
	FILE("file"), 
	/**
	 * <p><b>DATA</b></p>
	 * This enum indicates data
	 */
	DATA("data"), 
	/**
	 * <p><b>APP</b></p>
	 * This enum indicates app
	 */
	APP("application"), 
	/**
	 * <p><b>SMS</b></p>
	 * This enum indicates sms
	 */
	SMS("sms"), 
	/**
	 * <p><b>MMS</b></p>
	 * This enum indicates mms
	 */
	MMS("mms");

	public final String mTypeName;

	private ContentType(String name) {
		mTypeName = name;
	}
	
	/**
	 * Returns a new list in declaration order, e.g. APP contributes "application", not "app".
	 */
	public static List<String> typeNames(){
		List<String> contentTypeList = new ArrayList<String>();
		for(int i = 0;i < ContentType.values().length;i++){
			contentTypeList.add(ContentType.values()[i].mTypeName);
		}
		return contentTypeList;
	}
}
