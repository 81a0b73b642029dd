/*
 * Robolectric tests of the callouts flow. A map tap opens the list sheet tagged callouts and logs
 * OVERLAY_OPEN_CALLOUT once per listed feature. A row, or a lone feature, opens the pager at 60
 * percent of the screen height, and recreating the screen drops the sheet. Other tests cover alert
 * titles, start times and colours, and the reset of recycled rows. They also call CalloutsHelper's
 * names and date parsing directly. events() reads the lines that AnalyticsProvider logs under its
 * tag.
 */
package com.belronor.android.weather.ui

import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belronor.android.framework.app.analytics.AnalyticsProvider
import com.belronor.android.framework.app.utils.CalloutsHelper
import com.belronor.android.weather.ui.fragment.mapfragments.CalloutPresentation
import com.belronor.android.weather.ui.fragment.mapfragments.MapCalloutsListBottomSheet
import com.cmgdigital.android.kiroweather.R
import com.weather.mapsdk.TWCMapSDKFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MapCalloutsTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Each message is the event name, a space and the bracketed params, as AnalyticsProvider
     * formats them.
     */
    private fun events() = ShadowLog.getLogsForTag(AnalyticsProvider.TAG).map { it.msg }

    private fun tapMap(activity: MapActivity): View {
        // Clearing the log first means events() sees only what this tap logged.
        ShadowLog.clear()
        activity.screen(0).performClick()
        ShadowLooper.idleMainLooper()
        return (activity.supportFragmentManager.findFragmentByTag("callouts") as DialogFragment).requireView()
    }

    private fun View.rows(): List<View> = findViewById<RecyclerView>(R.id.recyclerViewList).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The sheet height is taken from the layout params of the parent of the fragment's view.
     */
    private fun View.sheetHeight() = (parent as View).layoutParams.height

    /**
     * Sixty percent of the system display height, truncated: a 1920 px screen gives 1152.
     */
    private val sixtyPercent get() = (Resources.getSystem().displayMetrics.heightPixels * 0.6).toInt()

    @Test
    fun tapListsTheFeaturesAndARowOpensItsPage() {
        val activity = startMap()
        val sheet = tapMap(activity)
        // Rows keep the order of the tapped features, and each row logs one open event with its
        // own param.
        assertEquals(listOf("Rotating Storm", "Category 3 Hurricane Ana", "Tornado Warning", "Earthquake"), sheet.rows().map { it.text(R.id.title) })
        val opened = listOf("storm_track", "tropical_track", "nws_alert", "earthquake").map { "OVERLAY_OPEN_CALLOUT [$it]" }
        assertEquals(opened, events())

        // Opening row 1 hides the list and shows the pager at page 1, sized to 60 percent.
        sheet.rows()[1].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.layout_recyclerViewList).visibility)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.pager_view).visibility)
        val pager = sheet.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        assertEquals(sixtyPercent, sheet.sheetHeight())
        // The log is unchanged because opening a page logs nothing.
        assertEquals(opened, events())

        // The close button dismisses the whole sheet, not just the page.
        sheet.findViewById<View>(R.id.btnClose).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("callouts"))
    }

    @Test
    fun aRecreatedScreenClosesTheCallouts() {
        val map = startMapController()
        tapMap(map.get())
        map.recreate()
        ShadowLooper.idleMainLooper()
        // The callouts sheet is not restored after recreation.
        assertNull(map.get().supportFragmentManager.findFragmentByTag("callouts"))
    }

    @Test
    fun aSingleFeatureOpensItsPageAtOnce() {
        // With a single feature the sheet skips the list and opens the pager at once, yet still
        // logs that feature's open event.
        val sheet = tapMap(startMap(mapData("""{"features": [{"feature_type": "Earthquakes"}]}""")))
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.pager_view).visibility)
        assertEquals(sixtyPercent, sheet.sheetHeight())
        // The first child of a ViewPager2 is its inner RecyclerView, whose first child here is the
        // page TextView.
        val page = (sheet.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView).getChildAt(0) as TextView
        assertEquals("Earthquake", page.text.toString())
        assertEquals(listOf("OVERLAY_OPEN_CALLOUT [earthquake]"), events())
    }

    @Test
    fun alertRowsShowStartAndReadableColours() {
        val activity = startMap()
        // The first alert has no description, so its title comes from alert_title_SV_W; the second
        // gives event_description directly.
        val alerts = listOf(
            mapOf("feature_type" to "Alerts Layer", "phenomena" to "SV", "significance" to "W",
                "effective_time_local" to "2099-06-01T18:00:00Z", "alert_color" to "#FFFF00"),
            mapOf("feature_type" to "Alerts Layer", "event_description" to "Tornado Warning",
                "effective_time_local" to "2020-06-01T18:00:00+02:00", "alert_color" to "#800000")
        ).map { TWCMapSDKFeature(it) }
        MapCalloutsListBottomSheet(alerts, CalloutPresentation(TimeZone.getTimeZone("America/New_York")))
            .show(activity.supportFragmentManager, "alerts")
        ShadowLooper.idleMainLooper()
        val (future, past) = (activity.supportFragmentManager.findFragmentByTag("alerts") as DialogFragment).requireView().rows()
        // 18:00Z is 14:00 in New York in June, daylight time being UTC-4, so the formatter prints
        // 2:00 PM, Mon Jun 1.
        assertEquals("Severe Thunderstorm Warning" to "Starts 2:00 PM, Mon Jun 1", future.text(R.id.title) to future.text(R.id.date))
        // The 2020 effective time is already past, so the row reads Active now.
        assertEquals("Tornado Warning" to "Active now", past.text(R.id.title) to past.text(R.id.date))
        // A light alert colour gets black title text and a dark one white date text.
        assertEquals(Color.BLACK to Color.WHITE,
            future.findViewById<TextView>(R.id.title).currentTextColor to past.findViewById<TextView>(R.id.date).currentTextColor)
    }

    @Test
    fun rowsScrolledIntoAnAlertsPlaceDropItsColours() {
        // Six dark alerts come first, then fourteen storm cells, so scrolling makes alert rows get
        // recycled as storm rows.
        val alerts = List(6) { """{"feature_type": "Alerts Layer", "event_description": "Alert", "alert_color": "#800000"}""" }
        val storms = List(14) { """{"feature_type": "StormCells", "storm_type": 0}""" }
        val sheet = tapMap(startMap(mapData("""{"features": [${(alerts + storms).joinToString()}]}""")))
        // Three scrolls of 400 px move 1200 px down the list.
        repeat(3) { sheet.findViewById<RecyclerView>(R.id.recyclerViewList).scrollBy(0, 400) }
        val rows = sheet.rows().filter { it.text(R.id.title) == "Thunderstorm" }
        assertEquals(listOf(null), rows.map { it.background }.distinct())
        assertEquals(listOf(Color.BLACK), rows.map { it.findViewById<TextView>(R.id.title).currentTextColor }.distinct())
        assertEquals(listOf(View.GONE), rows.map { it.findViewById<View>(R.id.date).visibility }.distinct())
    }

    @Test
    fun stormAndTropicalNames() {
        // 4, 4.0 and "4" all become type 4 through toInt; 2 and null fall to the plain storm cell
        // name.
        val storms = listOf(4, 4.0, "4", 2, null).map { context.getString(CalloutsHelper.getStormCellIconAndNameFromType(it).typeRes) }
        assertEquals(listOf("Rotating Storm", "Rotating Storm", "Rotating Storm", "Storm Cell", "Storm Cell"), storms)
        // In order: the TS and TD names, unknown type XX, HU with sub type 5, HU with sub type 0
        // (outside 1 to 5), the WP basin and the SH basin.
        val tropical = listOf(
            listOf("TS", "null", "AL012026"), listOf("TD", "null", "EP022026"), listOf("XX", "null", "AL012026"),
            listOf("HU", "5", "AL012026"), listOf("HU", "0", "EP012026"), listOf("HU", "3", "WP012026"), listOf("HU", "3", "SH012026")
        ).map { (type, subType, stormId) -> CalloutsHelper.getTropicalType(context, type, subType, stormId) }
        assertEquals(listOf("Tropical Storm", "Tropical Depression", "Tropical Cyclone", "Category 5 Hurricane", "Hurricane", "Typhoon", "Cyclone"), tropical)
    }

    @Test
    fun isoTimesParseWithTheirOffset() {
        // 10:00 at -05:00 and 15:00Z are the same instant, so both must give one millisecond
        // value; text that is not a time, and an absent key, give null.
        val properties = mapOf("with_offset" to "2026-12-12T10:00:00-05:00", "zulu" to "2026-12-12T15:00:00Z", "bad" to "tomorrow")
        assertEquals(1797087600000L, CalloutsHelper.getDateFromISO8601(properties, "with_offset")!!.time)
        assertEquals(1797087600000L, CalloutsHelper.getDateFromISO8601(properties, "zulu")!!.time)
        assertNull(CalloutsHelper.getDateFromISO8601(properties, "bad"))
        assertNull(CalloutsHelper.getDateFromISO8601(properties, "absent"))
    }
}
