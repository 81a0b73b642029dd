/*
 * Turns a list of map features into tappable rows, one per feature, and hands a tapped row's
 * adapter position to the onClick callback. Each bind reads the feature's "feature_type" property
 * to pick the title text and posts an analytics event for that type. Alert rows also show when the
 * alert starts and take the alert's own colour as background. Text and arrow colours are then
 * chosen from that background's luminance. Every item must be a TWCMapSDKFeature, since
 * onBindViewHolder casts each one.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.cmgdigital.android.kiroweather.R
import com.weather.mapsdk.TWCMapSDKFeature
import com.belronor.android.framework.app.WSIApp
import com.belronor.android.framework.app.analytics.AnalyticEvent
import com.belronor.android.framework.app.utils.CalloutsHelper
import java.util.Date

internal class MapCalloutsListAdapter(
    private val items: List<*>,
    val presentation: CalloutPresentation,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<MapCalloutsListAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val itemLayout: RelativeLayout = view.findViewById(R.id.alert_item_layout)
        private val title: AppCompatTextView = view.findViewById(R.id.title)
        private val date: AppCompatTextView = view.findViewById(R.id.date)
        private val arrowImage: AppCompatImageView = view.findViewById(R.id.imgArrow)

        init {
            view.setOnClickListener {
                // The position is read when the click happens, not captured at bind, so it follows
                // the row if items move.
                onClick.invoke(absoluteAdapterPosition)
            }
        }

        @SuppressLint("NewApi", "StringFormatInvalid")
        fun bind(feature: TWCMapSDKFeature) {
            // A missing feature_type becomes "" and skips the when, so an unknown or absent type
            // binds nothing and shows an empty row.
            val featureType = feature.properties["feature_type"] ?: ""
            // A recycled row would keep the last feature's text and colours: start from a plain,
            // empty row, whose date only the alert branch shows again.
            itemLayout.background = null
            // White has luminance 1.0, which is at least 0.5, so this resets title, date and arrow
            // to black for the plain row.
            adjustTextColorBasedOnBackground(title, date, arrowImage, Color.WHITE)
            title.text = ""
            date.visibility = View.GONE
            if (featureType.toString().isNotEmpty()) {
                // The property value is untyped, so each branch matches only when the value equals
                // that exact string.
                when (featureType) {
                    "StormCells" -> {
                        val cellType = feature.properties["storm_type"]
                        val stormCellIconAndNameFromType = CalloutsHelper.getStormCellIconAndNameFromType(cellType)
                        // The title is whatever string resource the helper maps this storm_type
                        // to.
                        title.text = title.context.getString(stormCellIconAndNameFromType.typeRes)

                        callAnalyticEvent(title.context, "storm_track")
                    }
                    "TropicalTracks" -> {
                        // Kotlin turns a missing property into the text "null" through toString,
                        // so absent values reach the helper as "null".
                        val type = CalloutsHelper.getTropicalType(
                            title.context,
                            feature.properties["track_point_type"].toString(),
                            feature.properties["track_point_sub_type"].toString(),
                            feature.properties["storm_id"].toString()
                        )
                        val storm_name = CalloutsHelper.getString(feature.properties,"track_name","")
                        title.text = "$type $storm_name"

                        callAnalyticEvent(title.context, "tropical_track")
                    }
                    "Alerts Layer" -> {
                        date.visibility = View.VISIBLE
                        // A missing or unparsed time falls through the elvis to "active now". The
                        // same text shows when the start is already past. Only a future start
                        // shows "starts" plus the time formatted in presentation.timeZone.
                        val effectiveDate = CalloutsHelper.getDateFromISO8601(feature.properties, "effective_time_local")
                        date.text = effectiveDate?.let {
                            val now = Date()
                            if (now.after(it)) {
                                title.context.getString(R.string.geo_callout_ww_time_active_now)
                            } else {
                                title.context.getString(R.string.geo_callout_ww_time_starts) + " " +
                                        CalloutsHelper.formatDate(it, presentation.timeZone)
                            }
                        } ?: title.context.getString(R.string.geo_callout_ww_time_active_now)

                        val category = feature.properties["category"].toString()

                        // This reads the device-wide locale from system resources rather than the
                        // context's configuration, so only a device language of exactly "es" or
                        // "en" takes the description branches.
                        val currentLanguage: String = Resources.getSystem().configuration.locales.get(0).language
                        if (currentLanguage == "es" && feature.properties.containsKey("event_description_es")) {
                            title.text = feature.properties["event_description_es"].toString()
                        } else if (currentLanguage == "en" && feature.properties.containsKey("event_description")) {
                            title.text = feature.properties["event_description"].toString()
                        } else {

                            // Look up a localized title string named after phenomena and significance
                            val phenomena = feature.properties["phenomena"].toString().replace("-", "_").replace("+", "_")
                            val significance = feature.properties["significance"].toString()
                            val resourceKey = "alert_title_" + phenomena + "_" + significance

                            // getIdentifier returns 0 when no string has that name, which routes
                            // to the raw event_description fallback.
                            val resourceId = title.context.resources.getIdentifier(
                                resourceKey,
                                "string",
                                title.context.packageName
                            )

                            if (resourceId > 0) {
                                title.text = title.context.getString(resourceId)
                            } else {
                                title.text = feature.properties["event_description"].toString()
                            }

                        }

                        // A missing property becomes "null", and parseColor throws
                        // IllegalArgumentException for that or any other unparseable colour.
                        val alertBgColor = Color.parseColor(feature.properties["alert_color"].toString())
                        // This runs after the parse so text and arrow contrast with the alert
                        // colour, replacing the white-based reset above.
                        adjustTextColorBasedOnBackground(title, date, arrowImage, alertBgColor)
                        itemLayout.setBackgroundColor(alertBgColor)

                        callAnalyticEvent(title.context, "nws_alert")
                    }
                    "Earthquakes" -> {
                        title.text = title.context.getString(R.string.geo_callout_earthquake_title2)

                        callAnalyticEvent(title.context, "earthquake")
                    }
                }
            }
        }
    }

    /**
     * Uses 0.5 relative luminance as the cut-off. Mid grey #808080 has luminance of about 0.22, so
     * it gets white text and a white arrow. White at 1.0 gets black.
     */
    private fun adjustTextColorBasedOnBackground(
        title: AppCompatTextView,
        date: AppCompatTextView,
        arrowImage: AppCompatImageView,
        backgroundColor: Int
    ) {
        val luminance = ColorUtils.calculateLuminance(backgroundColor)
        if (luminance < 0.5) {
            // Dark background, set text color to white
            title.setTextColor(Color.WHITE)
            date.setTextColor(Color.WHITE)
            arrowImage.setImageResource(R.drawable.white_arrow_right)
        } else {
            // Light background, set text color to black
            title.setTextColor(Color.BLACK)
            date.setTextColor(Color.BLACK)
            arrowImage.setImageResource(R.drawable.black_arrow_right)
        }
    }

    /**
     * Posts OVERLAY_OPEN_CALLOUT with the type label as its only argument. It runs on every bind,
     * so a row that is scrolled back into view posts again.
     */
    private fun callAnalyticEvent(context: Context, feature_type: String) {
        val application: WSIApp =
            WSIApp.from(context)
        application.analyticsProvider.onEvent(
            AnalyticEvent.OVERLAY_OPEN_CALLOUT,
            arrayOf(feature_type)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_alerts_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position] as TWCMapSDKFeature)
    }
}
