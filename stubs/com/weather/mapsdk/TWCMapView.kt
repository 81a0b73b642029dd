// Stand-in for the map SDK's map view (com.weather.mapsdk, which no registry serves). It draws
// no map: it holds what the SDK would load, the local radar sites (nearest first) and the map's
// features, read from the JSON file that the system property mapsdk.data names:
//   {"localRadarSites": [{"name": ..., "siteId": ..., "status": "online"}, ...],
//    "features": [{"feature_type": "StormCells", ...}, ...]}
// A tap on it stands for a tap on the map over every feature it holds.
package com.weather.mapsdk

import android.content.Context
import android.graphics.Color
import android.view.View
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo
import org.json.JSONObject
import java.io.File

class TWCMapView(context: Context) : View(context) {
    private val localRadarSites = mutableListOf<LocalRadarSiteInfo>()
    private val features = mutableListOf<TWCMapSDKFeature>()

    init {
        setBackgroundColor(Color.rgb(0x8F, 0xB3, 0xA0))
        System.getProperty(DATA_PROPERTY)?.let { load(JSONObject(File(it).readText())) }
    }

    private fun load(data: JSONObject) {
        val sites = data.optJSONArray("localRadarSites")
        for (i in 0 until (sites?.length() ?: 0)) {
            val site = sites!!.getJSONObject(i)
            localRadarSites += LocalRadarSiteInfo(site.getString("name"), site.getString("siteId"), site.getString("status"))
        }
        val list = data.optJSONArray("features")
        for (i in 0 until (list?.length() ?: 0)) {
            val feature = list!!.getJSONObject(i)
            features += TWCMapSDKFeature(feature.keys().asSequence().associateWith { feature.get(it).takeIf { value -> value != JSONObject.NULL } })
        }
    }

    /** Hands over the local radar sites once the map has loaded them. */
    fun setOnLocalRadarSitesLoadedListener(listener: (List<LocalRadarSiteInfo>) -> Unit) {
        post { listener(localRadarSites) }
    }

    /** A tap with features under it hands them over. */
    fun setOnFeaturesTappedListener(listener: (List<TWCMapSDKFeature>) -> Unit) {
        setOnClickListener { if (features.isNotEmpty()) listener(features) }
    }

    companion object {
        const val DATA_PROPERTY = "mapsdk.data"
    }
}
