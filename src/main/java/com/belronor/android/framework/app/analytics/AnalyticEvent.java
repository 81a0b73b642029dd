/*
 * Names the analytics events; AnalyticsProvider logs each event by name.
 */
package com.belronor.android.framework.app.analytics;

public enum AnalyticEvent {
    OVERLAY_OPEN_CALLOUT
}
