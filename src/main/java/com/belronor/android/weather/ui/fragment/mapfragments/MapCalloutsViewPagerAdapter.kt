/*
 * Builds each page as a plain TextView in code and fills it in onBindViewHolder by switching on
 * the feature_type property. Storm, tropical and alert text come through CalloutsHelper. An
 * alert's start time is formatted in the time zone held by the shared CalloutPresentation.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cmgdigital.android.kiroweather.R
import com.weather.mapsdk.TWCMapSDKFeature
import com.belronor.android.framework.app.utils.CalloutsHelper
import java.util.Date

/**
 * One full page per map feature: the title that its list row shows and, for an alert, when it
 * is in force. Opening a page logs nothing; the list and the sheet log the callouts.
 */
internal class MapCalloutsViewPagerAdapter(
    private val items: List<*>,
    private val presentation: CalloutPresentation
) : RecyclerView.Adapter<MapCalloutsViewPagerAdapter.PageHolder>() {

    class PageHolder(val page: TextView) : RecyclerView.ViewHolder(page)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = TextView(parent.context)
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        page.setPadding(padding, padding, padding, padding)
        page.setTextColor(Color.BLACK)
        page.textSize = 18f
        return PageHolder(page)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val context = holder.page.context
        // Every item must be a TWCMapSDKFeature; any other item throws ClassCastException here.
        val properties = (items[position] as TWCMapSDKFeature).properties
        // A missing or unknown feature_type gives an empty page. A missing tropical property
        // becomes the text null: as the type it falls to the cyclone name, and as the sub type it
        // fails toInt.
        holder.page.text = when (properties["feature_type"]) {
            "StormCells" -> context.getString(CalloutsHelper.getStormCellIconAndNameFromType(properties["storm_type"]).typeRes)
            "TropicalTracks" -> CalloutsHelper.getTropicalType(
                context,
                properties["track_point_type"].toString(),
                properties["track_point_sub_type"].toString(),
                properties["storm_id"].toString()
            ) + " " + CalloutsHelper.getString(properties, "track_name", "")
            "Alerts Layer" -> alertTitle(context, properties) + "\n" + alertTime(context, properties)
            "Earthquakes" -> context.getString(R.string.geo_callout_earthquake_title2)
            else -> ""
        }
    }

    private fun alertTitle(context: Context, properties: Map<String, Any?>): String {
        // The language comes from the system configuration, not the app's, so an app-level locale
        // does not change which description is read.
        val language = Resources.getSystem().configuration.locales.get(0).language
        val descriptionKey = if (language == "es") "event_description_es" else "event_description"
        // With an English or Spanish system, event_description or event_description_es is used
        // directly when the key is present. Otherwise the title comes from a string named after
        // phenomena and significance.
        if ((language == "es" || language == "en") && properties.containsKey(descriptionKey)) {
            return properties[descriptionKey].toString()
        }
        // Example: phenomena SV and significance W look up alert_title_SV_W; - and + become _
        // because resource names cannot contain them.
        val phenomena = properties["phenomena"].toString().replace("-", "_").replace("+", "_")
        val resourceId = context.resources.getIdentifier("alert_title_${phenomena}_${properties["significance"]}", "string", context.packageName)
        // When no such string exists, the title falls back to event_description, which prints null
        // when that key is also absent.
        return if (resourceId > 0) context.getString(resourceId) else properties["event_description"].toString()
    }

    private fun alertTime(context: Context, properties: Map<String, Any?>): String {
        val effective = CalloutsHelper.getDateFromISO8601(properties, "effective_time_local")
        // A missing or unparsable effective time, or one already past, reads as active now; only a
        // future time shows the starts text with the formatted time.
        return if (effective == null || Date().after(effective)) {
            context.getString(R.string.geo_callout_ww_time_active_now)
        } else {
            context.getString(R.string.geo_callout_ww_time_starts) + " " + CalloutsHelper.formatDate(effective, presentation.timeZone)
        }
    }
}
