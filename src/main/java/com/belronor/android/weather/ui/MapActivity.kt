/*
 * Builds the map screen in code, a map view with a horizontal pill carousel over it, and wires
 * three flows. Loaded radar sites select the first site and rename the local radar pill. Tapped
 * features open the callouts list sheet. An edit tap on the local radar pill opens the site
 * picker. The local radar button is kept in a field, so it can be renamed in place and matched by
 * identity in onPillClick.
 */
package com.belronor.android.weather.ui

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belronor.android.framework.app.settings.ui.MapCarouselButtonSettings
import com.belronor.android.framework.map.pills.PillsLayoutAdapter
import com.belronor.android.weather.ui.fragment.mapfragments.CalloutPresentation
import com.belronor.android.weather.ui.fragment.mapfragments.LocalRadarOptionsBottomSheet
import com.belronor.android.weather.ui.fragment.mapfragments.MapCalloutsListBottomSheet
import com.weather.mapsdk.TWCMapView
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo
import java.util.TimeZone

/** The map screen: the map with the carousel of pills over it. */
class MapActivity : AppCompatActivity() {
    /**
     * Its name starts as a string resource name and is replaced by a site's plain name; getName
     * returns that plain text unchanged when no string resource has that name.
     */
    private val localRadarButton = MapCarouselButtonSettings("local_radar", "special", "map_button_local_radar", true)
    private lateinit var pillsAdapter: PillsLayoutAdapter
    private var radarSites: List<LocalRadarSiteInfo> = emptyList()
    private var selectedSite: LocalRadarSiteInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mapView = TWCMapView(this)
        val pills = RecyclerView(this)
        pills.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The click lambda forwards the button and its two flags to onPillClick; the button can be
        // null, which onPillClick logs as null.
        pillsAdapter = PillsLayoutAdapter(listOf(
            MapCarouselButtonSettings("radar", "overlay", "map_button_radar", true),
            MapCarouselButtonSettings("satellite", "overlay", "map_button_satellite", true),
            MapCarouselButtonSettings("temperature", "overlay", "map_button_temperature", true),
            localRadarButton,
            MapCarouselButtonSettings("custom_1", "custom", "My Map", true)
        ), 0) { settings, editbtn, add -> onPillClick(settings, editbtn, add) }
        pills.adapter = pillsAdapter
        val screen = FrameLayout(this)
        screen.addView(mapView)
        screen.addView(pills, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(screen)

        // An empty site list changes nothing: selectedSite stays null and the pill keeps its
        // resource name.
        mapView.setOnLocalRadarSitesLoadedListener { sites ->
            radarSites = sites
            sites.firstOrNull()?.let { selectSite(it) }
        }
        // Callout times use the device's default time zone.
        mapView.setOnFeaturesTappedListener { features ->
            MapCalloutsListBottomSheet(features, CalloutPresentation(TimeZone.getDefault())).show(supportFragmentManager, "callouts")
        }
    }

    private fun selectSite(site: LocalRadarSiteInfo) {
        selectedSite = site
        localRadarButton.setName(site.name)
        // The button object in the list is the same one that was renamed, so rebinding the current
        // items is what makes the pill show the new name.
        pillsAdapter.updateListItems(pillsAdapter.currentListItems)
    }

    private fun onPillClick(settings: MapCarouselButtonSettings?, editbtn: Boolean, add: Boolean) {
        Log.d(TAG, "pill ${settings?.buttonId} editbtn=$editbtn add=$add")
        val site = selectedSite
        // The picker opens only for an edit tap on this exact button and only once a site has been
        // selected; copying selectedSite into a local lets the null check smart-cast.
        if (editbtn && settings === localRadarButton && site != null) {
            LocalRadarOptionsBottomSheet(site.name, site.siteId, radarSites) { selectSite(it) }.show(supportFragmentManager, "localRadar")
        }
    }

    companion object {
        const val TAG = "MapActivity"
    }
}
