/*
 * Startup task for AnalyticsModel. It first builds the ordered list of nine pipes that the model's
 * queue drain applies to each event. Then, for each app id reported by a PolicyClient, it reads
 * that app's policy from the cache and calls onPolicyRefresh when the policy serializes to
 * non-empty JSON, so the app's staged events are queued again. The started flag is set only at the
 * end, and scheduleDrain submits work only once that flag is true, so no drain can run before the
 * pipes exist.
 */
package com.zenrivio.csp.internal.base;

import com.zenrivio.csp.internal.base.analytics.AnalyticsFilter;
import com.zenrivio.csp.internal.base.analytics.filter.ModuleFilter;
import com.zenrivio.csp.internal.base.analytics.filter.PolicyFilter;
import com.zenrivio.csp.internal.base.analytics.filter.RawFilter;
import com.zenrivio.csp.internal.base.analytics.filter.RegexFilter;
import com.zenrivio.csp.internal.base.analytics.filter.SemanticsFilter;
import com.zenrivio.csp.internal.base.analytics.filter.SizeFilter;
import com.zenrivio.csp.internal.base.analytics.transform.RawFormatTransform;
import com.zenrivio.csp.internal.base.analytics.transform.SemanticsTransform;
import com.zenrivio.csp.internal.base.analytics.transform.SizeRestrictionTransform;
import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.base.policy.PolicyClient;
import com.zenrivio.csp.internal.base.policy.PolicyEntry;
import com.zenrivio.csp.internal.base.setup.DataUtils;
import com.zenrivio.csp.internal.constants.PolicyLookup;

import java.util.ArrayList;

/*
 * Creates the analytics pipes, runs the policy refresh for every app that
 * already has a cached policy and then marks the model as started.
 */
public final class AnalyticsModel$1 implements Runnable {
  final AnalyticsModel model;

  public AnalyticsModel$1(AnalyticsModel analyticsModel) {
    this.model = analyticsModel;
  }

  @Override
  public final void run() {
    Tracer2.info(AnalyticsModel.TAG, "creating AnalyticsPipes");
    // Order matters here. handleEvent runs the pipes in list order and stops at the first one
    // whose isFiltered returns true. onEvent already flags the first two pipes, so handleEvent
    // skips them for fresh events.
    this.model.pipes = new ArrayList<AnalyticsFilter>();
    this.model.pipes.add((AnalyticsFilter) new SemanticsFilter());
    this.model.pipes.add((AnalyticsFilter) new SemanticsTransform());
    this.model.pipes.add((AnalyticsFilter) new SizeFilter());
    this.model.pipes.add((AnalyticsFilter) new SizeRestrictionTransform());
    this.model.pipes.add((AnalyticsFilter) new PolicyFilter());
    this.model.pipes.add((AnalyticsFilter) new ModuleFilter());
    this.model.pipes.add((AnalyticsFilter) new RegexFilter());
    this.model.pipes.add((AnalyticsFilter) new RawFilter());
    this.model.pipes.add((AnalyticsFilter) new RawFormatTransform());

    // The PolicyClient is used only for this startup pass and is parented to a separate node whose
    // source is "daemon".
    PolicyClient policyClient = new PolicyClient(this.model.context, false, true);
    ArrayList<String> appIds = policyClient.getAppIds();
    ConfigNode mPolicyContext = new ConfigNode();
    mPolicyContext.setSource("daemon");
    policyClient.setParent(mPolicyContext);
    Tracer2.info(AnalyticsModel.TAG, "Before first SD call");
    PolicyEntry policy = null;
    String policyAsJson = null;
    for (String appId : appIds) {
        try {
            // Only the cached policy is read. Any exception skips this app without a refresh, and
            // the loop goes on to the next app id.
            policy = policyClient.fetchPolicy(appId, PolicyLookup.cache);
            if (policy != null) {
                policyAsJson = policy.toJsonString();
            }
        } catch (Exception e) {
            Tracer2.error(AnalyticsModel.TAG, "CspGeneralException occurred in pullingExistingAppsBackToQueue");
            continue;
        }

        // onPolicyRefresh runs while started is still false, so events it queues here wait in the
        // queue until a later scheduleDrain call.
        if (DataUtils.isNotEmpty(policyAsJson)) {
            Tracer2.info(AnalyticsModel.TAG, "Policy for appId: " + appId);
            this.model.onPolicyRefresh(appId);
        }
    }

    // Setting this flag last is what opens scheduleDrain. Events queued by onEvent before this
    // point stay queued until the next drain is scheduled.
    this.model.started.set(true);
  }
}
