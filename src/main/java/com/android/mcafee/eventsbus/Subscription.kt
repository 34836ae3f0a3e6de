/*
 * Marker type returned when a Block is subscribed to a command.
 */
package com.android.mcafee.eventsbus

interface Subscription
