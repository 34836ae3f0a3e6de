/*
 * Plain Traceable holding type, component, tag and key; fields are package-visible so subclasses
 * can build keys from them, and only getKey may be overridden.
 */
package com.zenrivio.android.debug;

public class TraceableBase implements EventTracker2.Traceable {

	final String type;
	final String component;
	final String tag;
	private final String key;

	public TraceableBase(String type, String component, String tag, String key) {
		this.type = type;
		this.component = component;
		this.tag = tag;
		this.key = key;
	}

	@Override
	public final String getType() {
		return type;
	}

	@Override
	public final String getComponent() {
		return component;
	}

	@Override
	public final String getTag() {
		return tag;
	}

	@Override
	public String getKey() {
		return key;
	}

}
