/*
 * Robolectric tests of the local radar picker sheet. They open it from the local radar pill and
 * check row order and radio state. They pick a site, which renames the pill and closes the sheet,
 * and check that recreating the screen closes the sheet. They also check the list rules for
 * online-only, offline-only and mixed sites. show() opens a picker directly with Seattle as the
 * current site and records picks in picked.
 */
package com.belronor.android.weather.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belronor.android.weather.ui.fragment.mapfragments.LocalRadarOptionsBottomSheet
import com.cmgdigital.android.kiroweather.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocalRadarPickerTest {
    /**
     * Portland's status is ONLINE in capitals yet is listed among the online rows, so the status
     * check ignores case.
     */
    private val seattle = LocalRadarSiteInfo("Seattle", "KATX", "online")
    private val portland = LocalRadarSiteInfo("Portland", "KRTX", "ONLINE")
    private val spokane = LocalRadarSiteInfo("Spokane", "KOTX", "offline")
    private val picked = mutableListOf<LocalRadarSiteInfo>()

    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    /**
     * A row with a textView child shows that text; a bare TextView is a header and is shown in
     * brackets; any other row counts as the divider.
     */
    private fun RecyclerView.rowTexts() = rows().map { row ->
        row.findViewById<TextView>(R.id.textView)?.text?.toString() ?: if (row is TextView) "[${row.text}]" else "[divider]"
    }

    private fun show(activity: MapActivity, vararg sites: LocalRadarSiteInfo): RecyclerView {
        val sheet = LocalRadarOptionsBottomSheet("Seattle", "KATX", sites.toList()) { picked += it }
        // The tag is the site ids joined by comma and space, so each call adds its own sheet, and
        // listRules finds the mixed one as KATX, KOTX.
        sheet.show(activity.supportFragmentManager, sites.joinToString { it.siteId })
        // Running the main looper commits the show transaction, so requireView has a view.
        ShadowLooper.idleMainLooper()
        return sheet.requireView().findViewById(R.id.recyclerView)
    }

    @Test
    fun dropdownOpensThePickerAndPickingRenamesThePill() {
        val activity = startMap()
        // Index 3 is the local radar pill; a click on its right area reaches onPillClick as the
        // edit tap that opens the picker.
        activity.pill(3).rightLayout.performClick()
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("localRadar") as LocalRadarOptionsBottomSheet
        val dialog = sheet.dialog as BottomSheetDialog
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, dialog.behavior.state)
        assertEquals("Local Radars (Pick One)", sheet.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Online sites come first in the given order, then the divider, the Offline header and the
        // offline sites.
        assertEquals(listOf("Seattle", "Portland", "[divider]", "[Offline]", "Spokane"), list.rowTexts())
        assertEquals(listOf(true, false), list.rows().take(2).map { it.findViewById<RadioButton>(R.id.radioButton).isChecked })

        list.rows()[1].performClick()
        // A new measure and layout pass redraws the rows, so the radio buttons show the new pick
        // before the sheet closes.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        assertEquals(listOf(false, true), list.rows().take(2).map { it.findViewById<RadioButton>(R.id.radioButton).isChecked })
        // Once the looper runs, the pick has renamed the pill through selectSite and the sheet is
        // gone.
        ShadowLooper.idleMainLooper()
        assertEquals("Portland", activity.pill(3).shows())
        assertNull(activity.supportFragmentManager.findFragmentByTag("localRadar"))
    }

    @Test
    fun aRecreatedScreenClosesThePicker() {
        val map = startMapController()
        map.get().pill(3).rightLayout.performClick()
        ShadowLooper.idleMainLooper()
        // After recreation the picker is not restored, and the pill again shows the first loaded
        // site.
        map.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(map.get().supportFragmentManager.findFragmentByTag("localRadar"))
        assertEquals("Seattle", map.get().pill(3).shows())
    }

    @Test
    fun listRules() {
        val activity = startMap()
        // A list with only online sites, or only offline sites, has no divider or header.
        assertEquals(listOf("Seattle", "Portland"), show(activity, seattle, portland).rowTexts())
        assertEquals(listOf("Spokane"), show(activity, spokane).rowTexts())

        val list = show(activity, seattle, spokane)
        // The mixed list has four rows (online, divider, header, offline); destructuring skips the
        // middle two.
        val (online, _, _, offline) = list.rows()
        assertEquals(View.GONE, offline.findViewById<View>(R.id.radioButton).visibility)
        // An offline row has no radio button and does not handle a click.
        assertFalse(offline.performClick())
        // Clicking the site that is already current reports no pick and leaves the sheet open.
        online.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(picked.isEmpty())
        assertTrue(activity.supportFragmentManager.findFragmentByTag("KATX, KOTX")!!.isAdded)
    }
}
