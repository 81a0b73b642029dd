package com.belronor.android.weather.ui.fragment.mapfragments

import java.util.TimeZone

/** How the map callouts show their times. */
class CalloutPresentation(val timeZone: TimeZone)
