/*
 * An empty final class with no members declared.
 */
package com.zenrivio.vsm.impl.update.adapter;

public final class UpdateConstants {
}
