// Stand-in for the map SDK (com.weather.mapsdk, which no registry serves): a local radar site;
// status is "online" or "offline" as the SDK reports it.
package com.weather.mapsdk.models.radar

class LocalRadarSiteInfo(val name: String, val siteId: String, val status: String)
