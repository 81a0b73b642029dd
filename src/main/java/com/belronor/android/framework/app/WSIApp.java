/*
 * The application object holds one AnalyticsProvider for the whole process. from() casts a
 * context's application context to this class, so it throws ClassCastException when the app runs
 * under another Application class.
 */
package com.belronor.android.framework.app;

import android.app.Application;
import android.content.Context;

import com.belronor.android.framework.app.analytics.AnalyticsProvider;

public class WSIApp extends Application {
    private final AnalyticsProvider analyticsProvider = new AnalyticsProvider();

    public static WSIApp from(Context context) {
        return (WSIApp) context.getApplicationContext();
    }

    public AnalyticsProvider getAnalyticsProvider() {
        return analyticsProvider;
    }
}
