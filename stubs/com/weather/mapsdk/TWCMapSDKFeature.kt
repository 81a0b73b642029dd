// Stand-in for the map SDK (com.weather.mapsdk, which no registry serves): a feature on the map,
// known by its properties (feature_type and the values that its callout shows).
package com.weather.mapsdk

class TWCMapSDKFeature(val properties: Map<String, Any?>)
