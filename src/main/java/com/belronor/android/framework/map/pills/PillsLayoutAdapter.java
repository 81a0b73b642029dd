/*
 * Adapts a list of carousel button settings into a row of pill views followed by one extra footer
 * cell that holds an add button. Item cells are built in code as CustomPillView, and the footer is
 * inflated from a layout. The adapter remembers a single selected position, and each bind compares
 * against it to pick the selected or normal styling. Clicks on a pill move the selection and
 * report to the listener. Clicks on a pill's right area or on the footer report with the edit or
 * add flag set instead.
 */
package com.belronor.android.framework.map.pills;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.cmgdigital.android.kiroweather.R;
import com.belronor.android.framework.app.settings.ui.MapCarouselButtonSettings;

import java.util.List;

public class PillsLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements are cast to MapCarouselButtonSettings wherever they are read, so any
     * other element type fails with ClassCastException.
     */
    private List modelList;
    private OnItemClickListener listener;
    private int selectedPosition;
    public PillsLayoutAdapter(List modelList, int defaultSelectedIndex, OnItemClickListener listener) {
        this.modelList = modelList;
        this.listener = listener;
        this.selectedPosition = defaultSelectedIndex;  // Set the initially selected index
    }



    /**
     * Only stores the index and notifies nothing, so rows already on screen keep their old
     * highlight until they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public List getCurrentListItems() {
        return modelList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateListItems(List newList) {
        // The selected index is kept as it is, so after a swap it may point at a different item or
        // at the footer.
        this.modelList = newList;
        notifyDataSetChanged();
    }



    @Override
    public int getItemViewType(int position) {
        // The footer occupies the one slot added by getItemCount. With 3 items, positions 0 to 2
        // are type 0 and position 3 is type 1.
        if (position == modelList.size()) {
            return 1;  // Footer view
        } else {
            return 0;  // Normal item
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) { // Footer view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pill_add_button, parent, false);
            return new FooterViewHolder(view);
        } else { // Normal item view
            CustomPillView itemView = new CustomPillView(parent.getContext());
            return new ItemViewHolder(itemView);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            MapCarouselButtonSettings btn = (MapCarouselButtonSettings) modelList.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(btn, position); // Call the bind method on item holder
        } else if (holder instanceof FooterViewHolder) {
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, so the footer alone is shown.
        return modelList.size() + 1;  // One extra for the footer
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomPillView capsuleView;

        ItemViewHolder(CustomPillView itemView) {
            super(itemView);
            capsuleView = itemView;
            // The old row must be notified before selectedPosition is overwritten, or it would
            // keep its selected look. While a change is pending, getBindingAdapterPosition can
            // return NO_POSITION (-1), which then becomes the selected index and skips the
            // listener call.
            capsuleView.setOnClickListener(v -> {
                        notifyItemChanged(selectedPosition);  // Refresh previous selection
                        selectedPosition = getBindingAdapterPosition();  // Update to the new selected position
                        notifyItemChanged(selectedPosition);  // Refresh the new selected item
                        if (listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onItemClick((MapCarouselButtonSettings) modelList.get(getBindingAdapterPosition()),false,false); // Trigger click event
                        }
                    }
            );
            // The right area takes the click itself, so the selection does not move. The listener
            // gets editbtn true and add false.
            capsuleView.rightLayout.setOnClickListener(v -> {
                listener.onItemClick((MapCarouselButtonSettings) modelList.get(getBindingAdapterPosition()),true,false); // Trigger right layout click event
            });

        }

        void bind(MapCarouselButtonSettings settings, int position) {
            // Holders are reused, so the enabled flag is reset here before a disabled local radar
            // item can clear it again.
            capsuleView.setEnabled(true);
            if (settings.getType().equals("custom") || settings.getType().equals("special")) {
                if(settings.getName(null).equals("map_button_local_radar")){
                    capsuleView.showProgressAndHideButton(true);
                }else{
                    capsuleView.showProgressAndHideButton(false);
                    capsuleView.setCapsuleText(settings.getName(null));
                }
            }else{
                if(settings.getButtonId().equals("local_radar")){
                    if(!settings.isEnabled()){
                        capsuleView.setEnabled(false);
                        // setSelectedState later replaces this background, with capsule_disabled
                        // when the row is unselected or capsule_selected when it is selected.
                        capsuleView.setBackgroundResource(R.drawable.capsule_disabled);
                    }
                    String name = settings.getName(null);
                    if(name.equals("map_button_local_radar")){
                        capsuleView.showProgressAndHideButton(true);
                    }else{
                        capsuleView.showProgressAndHideButton(false);
                        if(!settings.isEnabled()){
                            // For example, "Radar" is shown as "Radar (Offline)".
                            name = name + " (Offline)";
                            capsuleView.setCapsuleText(name);
                        }else{
                            capsuleView.setCapsuleText(name);
                        }
                    }

                } else{
                    capsuleView.showProgressAndHideButton(false);
                    capsuleView.setCapsuleText(settings.getName(capsuleView.getContext()));
                }
                }
            // Types other than "custom" and "special" hide the right area and use even padding on
            // both sides.
            capsuleView.setRightLayoutVisibility(settings.getType());

            // Check if the current position is selected
            boolean isSelected = (selectedPosition == position);
            // This runs last so that the selection and enabled styling override the backgrounds
            // set above.
            capsuleView.setSelectedState(isSelected);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView addIcon;
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            addIcon = itemView.findViewById(R.id.add_icon);
            // Passes the last list item with add=true, or null when the list is empty.
            addIcon.setOnClickListener(v -> listener.onItemClick(modelList.isEmpty() ? null : (MapCarouselButtonSettings) modelList.get(modelList.size() - 1),false,true)); // Trigger click event
        }
    }

    public interface OnItemClickListener {
        /**
         * editbtn is true only for right-area clicks and add only for footer clicks. settings is
         * null only when the footer is tapped with an empty list.
         */
        void onItemClick(MapCarouselButtonSettings settings,Boolean editbtn,Boolean add);
    }
}
