/*
 * Three constants, each carrying a fixed integer category from 0 to 2.
 */
package com.zenrivio.csp.internal.base.analytics.upload;

public enum ECSPAnalytics {
    None(0),MSMQ(1),Flume(2);

    public int  category;
     ECSPAnalytics(int nCategory){
        category = nCategory;
    }
}
