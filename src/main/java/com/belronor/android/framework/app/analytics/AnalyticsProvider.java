package com.belronor.android.framework.app.analytics;

import android.util.Log;

import java.util.Arrays;

/**
 * Reaches no analytics service: each event is written to the log with its parameters.
 */
public class AnalyticsProvider {
    public static final String TAG = "Analytics";

    public void onEvent(AnalyticEvent event, String[] params) {
        // Logs e.g. "OVERLAY_OPEN_CALLOUT [earthquake]"; the tests read back this exact text.
        Log.i(TAG, event.name() + " " + Arrays.toString(params));
    }
}
