/*
 * Robolectric tests of the pill carousel. They cover the launched screen's pills and their names,
 * selection colours on a tap, and what onPillClick logs for a tap and for the add button. They
 * also cover adding on an empty carousel and name resolution in MapCarouselButtonSettings. The
 * last test checks how PillsLayoutAdapter shows the right area and a disabled local radar pill.
 */
package com.belronor.android.weather.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belronor.android.framework.app.settings.ui.MapCarouselButtonSettings
import com.belronor.android.framework.map.pills.CustomPillView
import com.belronor.android.framework.map.pills.PillsLayoutAdapter
import com.cmgdigital.android.kiroweather.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MapCarouselTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun CustomPillView.textColor() = findViewById<TextView>(R.id.text_view).currentTextColor

    @Test
    fun launcherStartsTheMapWithItsPills() {
        val activity = startMap()
        assertEquals(View.VISIBLE, activity.screen(0).visibility)
        // Five buttons give six items; the extra position holds the add button tapped at position
        // 5 below.
        assertEquals(6, activity.pillsAdapter().itemCount)
        assertEquals("Radar", activity.pill(0).shows())
    }

    @Test
    fun pillsShowTheirNamesAndATapSelects() {
        // With no sites nothing is selected, so pill 3 keeps map_button_local_radar, whose string
        // is loading.
        assertEquals("loading", startMap(mapData("""{"localRadarSites": []}""")).pill(3).shows())

        val activity = startMap()
        // Pill 3 shows Seattle because the first loaded site renamed it.
        assertEquals(listOf("Radar", "Satellite", "Temperature", "Seattle", "My Map"), (0..4).map { activity.pill(it).shows() })
        ShadowLog.clear()
        activity.pill(1).performClick()
        ShadowLooper.idleMainLooper()
        // After the tap, pill 1 has the selected text colour and pill 0 the normal one.
        assertEquals(ContextCompat.getColor(context, R.color.map_carousel_button_selected_text_color), activity.pill(1).textColor())
        assertEquals(ContextCompat.getColor(context, R.color.map_carousel_button_normal_text_color), activity.pill(0).textColor())
        val pills = activity.screen(1) as RecyclerView
        pills.scrollToPosition(5)
        ShadowLooper.idleMainLooper()
        // The add button at position 5 reports custom_1 with add=true; a plain tap reports
        // editbtn=false add=false.
        pills.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.add_icon).performClick()
        assertEquals(listOf("pill satellite editbtn=false add=false", "pill custom_1 editbtn=false add=true"),
            ShadowLog.getLogsForTag(MapActivity.TAG).map { it.msg })
    }

    @Test
    fun addOnAnEmptyCarousel() {
        // After the list is emptied, position 0 still has an add button, whose tap passes a null
        // button.
        val activity = startMap()
        (activity.pillsAdapter() as PillsLayoutAdapter).updateListItems(emptyList<Any>())
        ShadowLooper.idleMainLooper()
        ShadowLog.clear()
        (activity.screen(1) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.add_icon).performClick()
        assertEquals(listOf("pill null editbtn=false add=true"), ShadowLog.getLogsForTag(MapActivity.TAG).map { it.msg })
    }

    @Test
    fun namesResolveOnlyWithAContext() {
        val radar = MapCarouselButtonSettings("radar", "overlay", "map_button_radar", true)
        // A resource name resolves only with a context; plain text that names no string comes back
        // unchanged.
        assertEquals("Radar", radar.getName(context))
        assertEquals("map_button_radar", radar.getName(null))
        assertEquals("My Map", MapCarouselButtonSettings("custom_1", "custom", "My Map", true).getName(context))
    }

    @Test
    fun rightAreaAndOfflineLocalRadarLook() {
        val buttons = listOf(
            MapCarouselButtonSettings("custom_1", "custom", "My Map", true),
            MapCarouselButtonSettings("local_radar", "special", "Seattle", true),
            MapCarouselButtonSettings("local_radar", "overlay", "Spokane", false)
        )
        // The adapter is driven by hand with a FrameLayout parent and no click handler.
        val adapter = PillsLayoutAdapter(buttons, -1, null)
        val holders = buttons.indices.map { position ->
            adapter.createViewHolder(FrameLayout(context), 0).also { adapter.bindViewHolder(it, position) }
        }
        val (custom, special, offline) = holders.map { it.itemView as CustomPillView }
        // A custom pill shows the edit icon and a special pill the dropdown.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(custom.rightLayout, custom.iconEdit, custom.iconDropdown).map { it.visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(special.rightLayout, special.iconEdit, special.iconDropdown).map { it.visibility })
        // The disabled button hides the right area, appends (Offline), disables the pill and greys
        // its text.
        assertEquals(View.GONE, offline.rightLayout.visibility)
        assertEquals("Spokane (Offline)", offline.shows())
        assertFalse(offline.isEnabled)
        assertEquals(ContextCompat.getColor(context, R.color.capsule_disable_text_color), offline.textColor())

        // Rebinding the same holder to the enabled special button brings back the enabled state
        // and the normal colour, so each bind resets the offline look.
        adapter.bindViewHolder(holders[2], 1)
        assertTrue(offline.isEnabled)
        assertEquals(ContextCompat.getColor(context, R.color.map_carousel_button_normal_text_color), offline.textColor())
    }
}
