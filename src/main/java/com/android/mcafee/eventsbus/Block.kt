/*
 * Marker type for the callbacks handed to event subscriptions.
 */
package com.android.mcafee.eventsbus

interface Block
