package com.zenrivio.android.network;

/**
 * A condition on the network that a proxied connection must meet before it connects.
 */
interface ConnectivityChecker {
	boolean isSatisfied();
}
