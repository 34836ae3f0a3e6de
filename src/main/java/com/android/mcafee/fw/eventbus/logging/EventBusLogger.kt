package com.android.mcafee.fw.eventbus.logging

/**
 * What the event bus keeps its record of subscribers in.
 */
interface EventBusLogger
