/*
 * Rows of the local radar picker: online and offline rows wrap a site, and the divider and offline
 * header are single objects.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import com.weather.mapsdk.models.radar.LocalRadarSiteInfo

/** A row of the local radar picker. */
sealed class RadarItem {
    data class OnlineRadar(val info: LocalRadarSiteInfo) : RadarItem()
    data class OfflineRadar(val info: LocalRadarSiteInfo) : RadarItem()
    object Divider : RadarItem()
    object OfflineHeader : RadarItem()
}
