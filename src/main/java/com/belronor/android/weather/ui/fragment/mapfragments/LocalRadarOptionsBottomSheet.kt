/*
 * Shows local radar sites in a bottom-sheet dialog, grouped into online and offline, and reports
 * the site the user picks. onViewCreated builds a two-part styled title and partitions options by
 * status. It flattens the groups into RadarItem entries for LocalRadarAdapter, whose callback
 * forwards the chosen site to onOptionSelected and then dismisses the sheet. onCreateDialog forces
 * the sheet fully open once it is shown. The sites and callback live only in constructor
 * arguments, not in saved state.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cmgdigital.android.kiroweather.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, which lets
 * the framework instantiate the fragment. Such an instance holds an empty list and a callback that
 * does nothing.
 */
class LocalRadarOptionsBottomSheet(
    private val selectedRadar: String = "",
    private val selectedRadarSiteId: String = "",
    private val options: List<LocalRadarSiteInfo> = emptyList(),
    private val onOptionSelected: (LocalRadarSiteInfo) -> Unit = {}
) : BottomSheetDialogFragment() {

    /** A sheet that the system recreates has lost its sites and callback, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.local_radar_options_bottom_sheet, container, false)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet's container view is only reachable after the dialog is shown, so styling waits
        // for the show listener. STATE_EXPANDED opens the sheet at full height rather than its
        // peek height.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.background = resources.getDrawable(R.drawable.bottom_sheet_background, null)
            // The !! throws if design_bottom_sheet was not found.
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = true
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleTextView = view.findViewById<AppCompatTextView>(R.id.titleTextView)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // The title is one spannable with two styled ranges. "Local Radars " is 13 characters and
        // takes [0, 13), and "(Pick One)" takes [13, 23). EXCLUSIVE_EXCLUSIVE keeps text inserted
        // at a range's edges outside its styling.
        val spannableString = SpannableStringBuilder()
        val titlePrefix = "Local Radars "
        spannableString.append(titlePrefix)

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    titleTextView.context,
                    R.color.custom_pill_content_text_color
                ),
            ), 0, titlePrefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            TypefaceSpan(
                getFont(
                    titleTextView.context,
                    R.string.font_figtree_semi_bold
                )
            ), 0, titlePrefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // AbsoluteSizeSpan's int constructor takes pixels, so the sp size is converted first.
        spannableString.setSpan(
            AbsoluteSizeSpan(spToPx(titleTextView.context, 18f)),
            0,
            titlePrefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The start is read before the append, so the subtitle spans cover only the subtitle text.
        val subtitleStart = spannableString.length
        val subtitleText = "(Pick One)"
        spannableString.append(subtitleText)

        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    titleTextView.context,
                    R.color.custom_pill_content_info_text_color
                )
            ), subtitleStart, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            TypefaceSpan(
                getFont(
                    titleTextView.context,
                    R.string.font_figtree_regular
                )
            ), subtitleStart, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            AbsoluteSizeSpan(spToPx(titleTextView.context, 16f)),
            subtitleStart,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        titleTextView.text = spannableString

        // Status is compared without case. A site whose status is neither "online" nor "offline"
        // lands in neither list and is not shown.
        val onlineRadars = options.filter { it.status.equals("online", ignoreCase = true) }
        val offlineRadars = options.filter { it.status.equals("offline", ignoreCase = true) }

        val combinedItems = mutableListOf<RadarItem>()
        onlineRadars.forEach { radar ->
            combinedItems.add(RadarItem.OnlineRadar(radar))
        }

        // The divider and header appear only when both groups are non-empty. If every site is
        // offline, the list holds only offline rows, with no header.
        if (onlineRadars.isNotEmpty() && offlineRadars.isNotEmpty()) {
            combinedItems.add(RadarItem.Divider)
            combinedItems.add(RadarItem.OfflineHeader)
        }

        offlineRadars.forEach { radar ->
            combinedItems.add(RadarItem.OfflineRadar(radar))
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        // A pick first goes to the caller's onOptionSelected, and then the sheet closes.
        recyclerView.adapter = LocalRadarAdapter(combinedItems,selectedRadar,selectedRadarSiteId) {
            onOptionSelected(it)
            dismiss()
        }
    }
    // The font is read from assets at fonts/<string value>.ttf, so the string resource must hold
    // the file's base name. The !! throws if context is null.
    private fun getFont(context: Context?, fontNameRes: Int): Typeface {
        return Typeface.createFromAsset(
            context!!.assets,
            "fonts/" + context.resources.getString(fontNameRes) + ".ttf"
        )
    }

    // scaledDensity includes the user's font scale, and toInt truncates. For example, 18sp at a
    // scaledDensity of 2.75 gives 49.5, which becomes 49 pixels.
    fun spToPx(context: Context, sp: Float): Int {
        return (sp * context.resources.displayMetrics.scaledDensity).toInt()
    }
}
