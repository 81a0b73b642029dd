/*
 * Shows the map features tapped on the map in a non-draggable bottom sheet. A single feature opens
 * straight into a horizontal pager. Several features first show a list, and tapping a row switches
 * to the pager at that position. Opening the pager also sets the sheet to 60% of screen height.
 * Because showPager can run before the dialog is on screen, the shouldAdjustHeight flag lets the
 * show listener apply the height later. Features arrive only through the constructor, so a
 * recreated sheet dismisses itself.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cmgdigital.android.kiroweather.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weather.mapsdk.TWCMapSDKFeature
import com.belronor.android.framework.app.WSIApp
import com.belronor.android.framework.app.analytics.AnalyticEvent
import com.belronor.android.framework.app.ui.widget.CirclePageIndicator
import java.util.TimeZone

internal class MapCalloutsListBottomSheet(
    private val dataList: List<*> = emptyList<Any>(),
    private val presentation: CalloutPresentation = CalloutPresentation(TimeZone.getDefault())
) : BottomSheetDialogFragment() {

    private lateinit var bottomSheetRoot: RelativeLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var viewPager: ViewPager2
    private lateinit var recyclerLayout: View
    private lateinit var pagerLayout: View
    private lateinit var circleIndicator: CirclePageIndicator
    private lateinit var btnClose: AppCompatImageView

    /**
     * Stays null until the dialog's show listener finds Material's sheet container, so resizing
     * before then does nothing.
     */
    private var bottomSheet: View? = null

    /**
     * Set by showPager and read by the show listener, covering the case where the pager opened
     * before the sheet had a container to resize.
     */
    private var shouldAdjustHeight = false // Flag to adjust height later

    /** A sheet that the system recreates has lost its features, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener {
            bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.background = resources.getDrawable(R.drawable.bottom_sheet_background,null)

            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet!!)
            // With dragging off, swiping cannot collapse or dismiss the sheet.
            bottomSheetBehavior.isDraggable = false
            // For a single feature, showPager already ran during onCreateView while bottomSheet
            // was null, so the 60% height is applied here instead.
            if (shouldAdjustHeight) {
                adjustBottomSheetHeight()
            }
        }

        return dialog
    }

    private fun adjustBottomSheetHeight() {
        bottomSheet?.let {
            // Uses the full display height from system resources: a 2400-pixel-tall screen gives
            // 1440.
            val sixtyPercentHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.6).toInt()
            val layoutParams = it.layoutParams
            layoutParams.height = sixtyPercentHeight
            it.layoutParams = layoutParams
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.bottom_sheet_alerts_list, container, false)

        bottomSheetRoot = view.findViewById<RelativeLayout>(R.id.rootLayout)
        recyclerView = view.findViewById(R.id.recyclerViewList)
        viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        recyclerLayout = view.findViewById(R.id.layout_recyclerViewList)
        pagerLayout = view.findViewById(R.id.pager_view)
        circleIndicator = view.findViewById(R.id.circleIndicator)
        btnClose = view.findViewById(R.id.btnClose)

        setupRecyclerView()
        setupEvents()

        return view
    }

    private fun setupEvents() {
        btnClose.setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {

        // An empty list takes the list branch and shows no rows. Only exactly one feature skips
        // the list.
        if (dataList.size == 1) {
            // The list adapter, which posts its own event on bind, is not created on this path, so
            // the event for the single feature is posted here.
            this.callAnalyticEvent(recyclerView.context, dataList[0] as TWCMapSDKFeature)
            showPager(0)
        } else {
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            val adapter = MapCalloutsListAdapter(dataList, presentation) { position ->
                showPager(position)
            }
            recyclerView.adapter = adapter

            recyclerView.addItemDecoration(DividerItemDecoration())
        }
    }

    /**
     * Maps the same four feature types to the same event labels as the list adapter; any other or
     * missing type posts nothing.
     */
    private fun callAnalyticEvent(context: Context, feature: TWCMapSDKFeature) {

        val featureType = feature.properties["feature_type"] ?: ""
        if (featureType.toString().length > 0) {
            when (featureType) {
                "Alerts Layer" -> {
                    postEvent(context, "nws_alert")
                }
                "Earthquakes" -> {
                    postEvent(context, "earthquake")
                }
                "StormCells" -> {
                    postEvent(context, "storm_track")
                }
                "TropicalTracks" -> {
                    postEvent(context, "tropical_track")
                }
            }
        }
    }

    private fun postEvent(context: Context, feature_type: String) {
        WSIApp
            .from(context)
            .analyticsProvider.onEvent(
                AnalyticEvent.OVERLAY_OPEN_CALLOUT,
                arrayOf(feature_type)
            )
    }

    private fun showPager(index: Int) {
        shouldAdjustHeight = true
        recyclerLayout.visibility = View.GONE

        // More than one feature means showPager came from a row tap, so the sheet is already shown
        // and can be resized at once.
        if(dataList.size > 1) {
            adjustBottomSheetHeight()
        }
        pagerLayout.visibility = View.VISIBLE
        
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The pager gets the whole list, not just the tapped feature, so the user can swipe to the
        // neighbours.
        val adapter = MapCalloutsViewPagerAdapter(dataList, presentation)
        viewPager.adapter = adapter

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                circleIndicator.setCurrentItem(position)
            }
        })

        // Posting defers the jump until after the pager has taken its new adapter. With smooth
        // scrolling off, it lands on the tapped page without animating through the others.
        viewPager.post {
            viewPager.setCurrentItem(index, false)
        }

        circleIndicator.setViewPager(viewPager)
        // Sets the dot at once so the indicator is right before the posted jump runs.
        circleIndicator.setCurrentItem(index)
        circleIndicator.setStrokeWidth(0f)

        circleIndicator.setPageColor(ContextCompat.getColor(getContext()!!, R.color.circular_page_indicator_alerts_unselected))
        circleIndicator.setFillColor(ContextCompat.getColor(getContext()!!, R.color.circular_page_indicator_alerts_selected))

    }
}
