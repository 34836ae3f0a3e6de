package com.zenrivio.sdk.vsm.threat;

import android.content.Context;

import com.zenrivio.sdk.vsm.scan.VSMContentType;
import com.zenrivio.sdk.vsm.scan.VSMThreat;
import com.zenrivio.sdk.vsm.threat.common.VSMActionType;

import java.util.List;

/**
 * Defines an action that can be taken on a VSMThreat.
 */
public abstract class VSMAction {
	/**
	 * Holds the application context, not the caller's, so an action never keeps an activity alive;
	 * null when built with a null context.
	 */
	private final Context mContext;
	/**
	 * Optional action linked to this one; null until setDependant is called.
	 */
	private VSMAction mDependant = null;

	/**
	 * Constructor
	 *
	 * @param context
	 *            Current context
	 */
	protected VSMAction(Context context) {
		if (context != null) {
			mContext = context.getApplicationContext();
		} else {
			mContext = null;
		}
	}

	/**
	 * Get application context.
	 * 
	 * @return Application context.
	 */
	protected final Context getContext() {
		return mContext;
	}

	/**
	 * return the VSMActionType indicates the action type of this
	 * VSMAction
	 */
	public abstract VSMActionType getActionType();

	/**
	 * return the text description of this VSMAction
	 */
	public abstract String getDescription();

	/**
	 * construct collection of supported content type of this VSMAction.
	 */
	public abstract List<VSMContentType> getSupportedContentTypes();

	  /**
	   * Tells whether this action alters or removes the threat's object.
	   */
	  public abstract boolean isDestructive();
	/**
	 * Returns the action type this action depends on for the given threat.
	 * 
	 * @param threat
	 */
	public abstract VSMActionType getDependedActionType(VSMThreat threat);

	/**
	 * perform action on given infected object and return the status.
	 * 
	 * @param threat
	 */
	public abstract boolean doAction(final VSMThreat threat);

	/**
	 * perform action after the main action.
     *
     * @param threat object
	 */
	public abstract boolean postAction(final VSMThreat threat);

	/**
	 * perform action before the main action.
	 *
	 * @param threat Threat object.
     */
	public abstract boolean preAction(final VSMThreat threat);

	/**
	 * @param action
	 */
	public final void setDependant(VSMAction action) {
		// Replaces any earlier dependant; passing null clears the link.
		mDependant = action;
	}

	/**
	 * @return the mDependant
	 */
	public final VSMAction getDependant() {
		return mDependant;
	}
}
