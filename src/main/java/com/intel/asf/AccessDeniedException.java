/*
 * Subtype of AsfException that adds no fields or behavior.
 */
package com.intel.asf;

public class AccessDeniedException extends AsfException {
}
