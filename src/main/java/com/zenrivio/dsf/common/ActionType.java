package com.zenrivio.dsf.common;

/**
 * <p>ActionType, contains the names of all actions</p>
 */
public enum ActionType {
	/**
	 * <p><b>CheckVanished</b></p>
	 * This enum indicates check vanished
	 */
	CheckVanished("check vanished"),
	
	/**
	 * <p><b>Delete</b></p>
	 * This enum indicates delete
	 */
	Delete("delete"),
	
	/**
	 * <p><b>AsyncDelete</b></p>
	 * This enum indicates async delete
	 */
	AsyncDelete("asyncDelete"),
	
	/**
	 * <p><b>Trust</b></p>
	 * This enum indicates trust
	 */
	Trust("trust"),
	
	/**
	 * <p><b>Restore</b></p>
	 * This enum indicates restore
	 */
	Restore("restore"),
	
	/**
	 * <p><b>Clean</b></p>
	 * This enum indicates clean
	 */
	Clean("clean"),
	
	/**
	 * <p><b>Repair</b></p>
	 * This enum indicates repair
	 */
	Repair("repair"),
	
	/**
	 * <p><b>Quarantine</b></p>
	 * This enum indicates quarantine
	 */
	Quarantine("quarantine");
	
	/**
	 * Display name of the action; it differs from the constant name, e.g. CheckVanished is "check
	 * vanished" and AsyncDelete is "asyncDelete".
	 */
	public final String mTypeName;

	private ActionType(String name) {
		mTypeName = name;
	}
	
	
}
