/*
 * Builds a campaign analytics tracker whose identifier is the campaign name prefixed with
 * "campaign_". Callers chain name, source and medium values onto it, and each value is stored
 * through the inherited add method under its campaign key.
 */
package com.elmetor.analytics.api.trackers;

import android.content.Context;

import com.elmetor.analytics.api.Keys;

public class CampaignTracker extends AnalyticsTracker
{
    public CampaignTracker(String campaignName)
    {
        // For a campaign "spring" the identifier passed up is "campaign_spring", and name then
        // records "spring" on its own.
        super(AnalyticsTrackerType.CAMPAIGN, "campaign_" + campaignName);
        name(campaignName);
    }

    @Deprecated
    public CampaignTracker(Context c, String campaignName)
    {
        super(c, AnalyticsTrackerType.CAMPAIGN, "campaign_" + campaignName);
        name(campaignName);
    }

    public CampaignTracker name(String campaign)
    {
        this.add(Keys.Campaign.CAMPAIGN_NAME.value, campaign);
        return this;
    }

    public CampaignTracker source(String campaignSource)
    {
        this.add(Keys.Campaign.CAMPAIGN_SOURCE.value, campaignSource);
        return this;
    }

    public CampaignTracker medium(String campaignMedium)
    {
        this.add(Keys.Campaign.CAMPAIGN_MEDIUM.value, campaignMedium);
        return this;
    }
}
