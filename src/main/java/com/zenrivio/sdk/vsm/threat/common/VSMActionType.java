package com.zenrivio.sdk.vsm.threat.common;

/**
 * possible actions a action can take.
 *
 */
public enum VSMActionType {
  /**
   * Check whether the object has vanished.
   **/
  CHECKVANISHED("check vanished"),
  /**
   *Delete the infected object.
   **/
  DELETE("delete"),
  /**
   * Delete the infected object asynchronously.
   **/
  ASYNCDELETE("asyncDelete"),
  /**
   * Trust
   **/
  TRUST("trust"),
  /**
   * Restore the quarantined object.
   **/
  RESTORE("restore"),
  /**
   * Clean the infected object.
   **/
  CLEAN("clean"),
  /**
   * Repair the object.
   **/
  REPAIR("repair"),
  /**
   * Shift the infected object to quarantine area.
   **/
  QUARANTINE("quarantine");

  /**
   * Readable name for the action; CHECKVANISHED holds a space and ASYNCDELETE uses camel case.
   */
  private final String mTypeName;

  /**
   * Constructor
   * @param typeStr - type of action
   */
  private VSMActionType(String typeStr) {
    // Runs once per constant when the enum class loads.
    this.mTypeName = typeStr;
  }

  /**
   * Get the action type name.
   * @return - Underlying action type name.
   */
  public final String getTypeString() {
    // Returns the name given at declaration, not the result of name().
    return this.mTypeName;
   }

}
