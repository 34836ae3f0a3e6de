/*
 * Callback contract for receiving analytics events and retry entries, and for handing out a
 * RetryEntry and the latest ErrorDetails.
 */
package com.zenrivio.csp.internal.base.analytics;

import com.zenrivio.csp.internal.base.errorexception.ErrorDetails;

public interface AnalyticsHandler {

    boolean onEvent(AnalyticsEvent event);

    boolean onRetry(RetryEntry entry);

    RetryEntry getPipeline();

    ErrorDetails getError();

}
