package com.elmetor.analytics.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elmetor.analytics.api.trackers.CampaignTracker;
import com.elmetor.analytics.api.trackers.EventTracker;
import com.elmetor.analytics.api.trackers.ExceptionTracker;
import com.elmetor.analytics.api.trackers.RawTracker;
import com.elmetor.analytics.api.trackers.ScreenTracker;
import com.elmetor.analytics.api.trackers.TimingTracker;
import com.elmetor.analytics.api.trackers.UserAttributes;
import com.elmetor.analytics.configuration.json.JsonConfigurationManager;
import com.elmetor.analytics.framework.AnalyticsContext;
import com.elmetor.analytics.framework.configuration.IConfigurationManager;
import com.elmetor.analytics.framework.exception.InitializationException;

/**
 * Helper class to track events, screens, campaign attributes, timings,
 * exceptions and user attributes.
 * 
 * <p>
 * Usage: <br/>
 * 
 * <pre>
 * Track.event - to track an event by name.
 * Track.event("event_name")
 * 
 * Track.screen - to set the screen name.
 * Track.screen("screen name")
 * 
 * Track.campaign - to track campaign attributes.
 * Track.campaign("campaign_referrer")
 * 
 * Track.timing - to track timings.
 * Track.timing("timing_name")
 * 
 * Track.exception - to track the exceptions.
 * Track.exception("message")
 * 
 * Track.userAttribute - to set custom user attributes.
 * Track.userAttribute()
 * </pre>
 * 
 * </p>
 */
public class Track {
    /**
     * Tag for this class's log output.
     */
    private static final String TAG = "Track";

    /**
     * Initialize analytics component to start sending analytics events.
     * A previously saved configuration takes precedence over the one passed in.
     * 
     * @param context
     *            - Context of the application.
     * @param <br/>configulationManager
     *            - Contains the configuration values for which the application will
     *            send analytics
     */
    public static void initialize(Context context, IConfigurationManager configulationManager)
            throws InitializationException {
        if (context == null) {
            throw new InitializationException("Context is null");
        }

        // A saved configuration wins over the argument; configulationManager is used only when
        // none is saved or the saved one fails.
        String conf = AnalyticsContext.getContext().getConfiguration(context);
        if (!TextUtils.isEmpty(conf)) {
            try {
                JsonConfigurationManager jsonManager = new JsonConfigurationManager(conf);
                AnalyticsContext.getContext().initialize(context, jsonManager);
                return;
            } catch (InitializationException e) {
                AnalyticsContext.getContext().saveConfiguration(context, null);
            }
        }

        // Checked only after the saved path, so null is allowed when a usable saved configuration
        // exists.
        if (configulationManager == null) {
            Log.d(TAG, "Initialization is failed as ConfigurationManager is null.");
            throw new InitializationException("Configuration Manager is null");
        }

        AnalyticsContext.getContext().initialize(context, configulationManager);
    }

    /**
     * Used to track the events
     * 
     * @return event tracker object for the given event
     */
    public static EventTracker event(String event) {
        // Returns a new tracker on every call; nothing is cached.
        return new EventTracker(event);
    }

    /**
     * Used to track the screen
     * 
     * @param screen_name
     *            - the name of the screen that is being tracked
     * @return instance of ScreenTracker for the given screen
     */

    public static ScreenTracker screen(String screen_name) {
        return new ScreenTracker(screen_name);
    }

    /**
     * Used to track the campaign attributes
     * 
     * @return instance of CampaignTracker for the given campaign
     */

    public static CampaignTracker campaign(String campaign) {
        return new CampaignTracker(campaign);
    }

    /**
     * Used to track timings
     * 
     * @return instance of TimingTracker for the given timing
     */
    public static TimingTracker timing(String timing) {
        return new TimingTracker(timing);
    }

    /**
     * Used to track exceptions
     * 
     * @return instance of ExceptionTracker for the given exception
     */
    public static ExceptionTracker exception(String exception) {
        return new ExceptionTracker(exception);
    }

    /**
     * Used to track referral campaign URL attributes
     * 
     * @param targetUrl
     *            - the value of the campaign URL
     * @return instance of RawTracker holding the campaign URL, or an empty
     *         one if the URL is empty
     */

    public static RawTracker campaignUrl(String targetUrl) {
        // An empty tracker is returned, not null, so callers can chain on it either way.
        RawTracker rTracker = new RawTracker();
        // Null and "" both skip adding the campaign URL key.
        if (TextUtils.isEmpty(targetUrl)) {
            return rTracker;
        }
        rTracker.add(Keys.Campaign.CAMPAIGN_URL.value, targetUrl);
        return rTracker;
    }

    /**
     * Used to set user attributes
     * 
     * @return new instance of UserAttributes
     */

    public static UserAttributes userAttribute() {
        return new UserAttributes();
    }

    /**
     * Sets the install status of the app, to differentiate between new install and upgrade.
     * 
     * @param status
     *            -Status to be set
     */
    public static void setAppInstallStatus(String status) {
        // Recorded in the shared analytics context.
        AnalyticsContext.getContext().setAppInstallStatus(status);
    }
}
