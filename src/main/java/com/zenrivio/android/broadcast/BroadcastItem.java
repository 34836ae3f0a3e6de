package com.zenrivio.android.broadcast;

/**
 * Interface for broadcast item.
 * Marks objects that the broadcast manager accepts as inflated items.
 */
public interface BroadcastItem {
}
