/*
 * Renders a flat list of RadarItem entries as four kinds of row: selectable online sites,
 * unselectable offline sites, a divider and an offline header. getItemViewType maps each item
 * subtype to an integer tag, onCreateViewHolder turns that tag into a layout and holder, and
 * onBindViewHolder casts the holder back by the same subtype. One selectedPosition, shared by
 * every online row, tracks the checked radio button. The first bound row whose siteId equals
 * selectedRadarSiteId claims it. A click moves the selection, rebinds the old and new rows and
 * hands the site to onOptionSelected.
 */
package com.belronor.android.weather.ui.fragment.mapfragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.cmgdigital.android.kiroweather.R
import com.weather.mapsdk.models.radar.LocalRadarSiteInfo

class LocalRadarAdapter(
    private val items: List<RadarItem>,
    private val selectedRadar: String,
    private val selectedRadarSiteId: String,
    private val onOptionSelected: (LocalRadarSiteInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position of the checked online row, or -1 while no row is checked.
     */
    private var selectedPosition: Int = -1

    /**
     * These tags only need to be distinct, and getItemViewType and onCreateViewHolder must use the
     * same ones.
     */
    companion object {
        private const val TYPE_ONLINE = 0
        private const val TYPE_OFFLINE = 1
        private const val TYPE_DIVIDER = 2
        private const val TYPE_OFFLINE_HEADER = 3
    }

    inner class OnlineRadarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val radioButton: RadioButton = itemView.findViewById(R.id.radioButton)
        private val textView: TextView = itemView.findViewById(R.id.textView)

        fun bind(info: LocalRadarSiteInfo) {
            textView.text = info.name
            // The checked state is recomputed from selectedPosition on every bind, so a recycled
            // view never keeps the check of the row it showed before.
            radioButton.isChecked = adapterPosition == selectedPosition
        }
    }

    inner class OfflineRadarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: AppCompatTextView = itemView.findViewById(R.id.textView)

        fun bind(info: LocalRadarSiteInfo) {
            textView.text = info.name
            // Offline rows reuse the online layout, so hiding its radio button here, with no click
            // listener set, is what leaves them unselectable.
            itemView.findViewById<RadioButton>(R.id.radioButton).visibility = View.GONE
        }
    }

    /**
     * Header and divider rows have static layouts and receive no binding.
     */
    class OfflineHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * This when has no else branch, so each RadarItem subtype must be listed here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is RadarItem.OnlineRadar -> TYPE_ONLINE
        is RadarItem.OfflineRadar -> TYPE_OFFLINE
        is RadarItem.Divider -> TYPE_DIVIDER
        is RadarItem.OfflineHeader -> TYPE_OFFLINE_HEADER
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ONLINE -> {
                val view = inflater.inflate(R.layout.local_radar_list_item, parent, false)
                OnlineRadarViewHolder(view)
            }
            TYPE_OFFLINE -> {
                // This is the same layout as online rows, which is why OfflineRadarViewHolder
                // hides the radio button.
                val view = inflater.inflate(R.layout.local_radar_list_item, parent, false)
                OfflineRadarViewHolder(view)
            }
            TYPE_DIVIDER -> {
                val view = inflater.inflate(R.layout.divider_layout, parent, false)
                DividerViewHolder(view)
            }
            TYPE_OFFLINE_HEADER -> {
                val view = inflater.inflate(R.layout.offline_header_layout, parent, false)
                OfflineHeaderViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is RadarItem.OnlineRadar -> {
                val onlineViewHolder = holder as OnlineRadarViewHolder
                onlineViewHolder.bind(item.info)
                // The preselection is applied on bind, so selectedPosition is only set once the
                // matching row has been bound, and only while no row is checked yet.
                if (selectedPosition == -1 && item.info.siteId == selectedRadarSiteId) {
                    selectedPosition = position
                    onlineViewHolder.radioButton.isChecked = true
                }
                // The listener is replaced on every bind and captures this bind's position. For
                // example, with row 0 selected, a click on row 3 sets previousPosition to 0 and
                // selectedPosition to 3, and rebinds both rows, so row 0 unchecks itself in bind.
                // Clicking the row that is already selected does nothing, and the callback does
                // not fire.
                onlineViewHolder.radioButton.setOnClickListener {
                    if(selectedPosition != position) {
                        val previousPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(previousPosition)
                        notifyItemChanged(selectedPosition)
                        onOptionSelected(item.info)
                    }
                }
                // A tap anywhere on the row goes through the radio button's listener, so both
                // paths share one selection rule.
                holder.itemView.setOnClickListener {
                    onlineViewHolder.radioButton.performClick()
                }
            }

            is RadarItem.OfflineRadar -> {
                val offlineViewHolder = holder as OfflineRadarViewHolder
                offlineViewHolder.bind(item.info)
            }

            is RadarItem.Divider -> {
                // No data binding needed for divider
            }

            is RadarItem.OfflineHeader -> {
                // No data binding needed for offline header
            }
        }
    }


}
