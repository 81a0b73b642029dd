package com.belronor.android.framework.map.pills;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.cmgdigital.android.kiroweather.R;

/**
 * Pill shaped carousel button: a text label plus an optional right area holding either an edit
 * icon or a dropdown icon, and a progress area shown in place of the button.
 */
public class CustomPillView extends LinearLayout {
    private TextView textView;
    private View separator;
    public ImageView iconEdit;
    public ImageView iconDropdown;
    public LinearLayoutCompat rightLayout;
    public LinearLayoutCompat buttonLayout;
    public LinearLayoutCompat progressLayout;

    public CustomPillView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflates with this view as the parent, so every findViewById below depends on the ids in
        // the pill_view layout.
        LayoutInflater.from(context).inflate(R.layout.pill_view, this, true);
        textView = findViewById(R.id.text_view);
        separator = findViewById(R.id.separator);
        iconEdit = findViewById(R.id.icon_edit); // Find the edit ImageView
        iconDropdown = findViewById(R.id.icon_dropdown); // Find the dropdown ImageView
        rightLayout = findViewById(R.id.right_layout); // Find the right layout
        buttonLayout = findViewById(R.id.buttonLayout); // Find the button layout
        progressLayout = findViewById(R.id.progressLayout); // Find the progress layout
        // Set default background drawable
        setBackgroundResource(R.drawable.capsule_normal);
    }

    public void setCapsuleText(String text) {
        textView.setText(text); // Set the text
    }

    public void showProgressAndHideButton(boolean showProgress) {
        if (showProgress) {
            buttonLayout.setVisibility(GONE);  // Hide the button
            progressLayout.setVisibility(VISIBLE); // Show the progress layout
        } else {
            buttonLayout.setVisibility(VISIBLE);  // Show the button
            progressLayout.setVisibility(GONE); // Hide the progress layout
        }
    }

    /**
     * Any type other than "custom" or "special" hides the right area. The text end padding then
     * grows from 10 to 20 dp so the label stays centred. A null type throws.
     */
    public void setRightLayoutVisibility(String type) {
        if (type.equals("custom")) {
            rightLayout.setVisibility(VISIBLE); // Show the right layout
            iconDropdown.setVisibility(GONE); // Hide the dropdown icon
            iconEdit.setVisibility(VISIBLE); // Show the edit icon

            // Set padding for textView when custom is visible
            textView.setPadding(dpToPx(textView.getContext(), 20), dpToPx(textView.getContext(), 7),
                    dpToPx(textView.getContext(), 10), dpToPx(textView.getContext(), 7));
        } else if (type.equals("special")) {
            rightLayout.setVisibility(VISIBLE); // Show the right layout
            iconDropdown.setVisibility(VISIBLE); // Show the dropdown icon
            iconEdit.setVisibility(GONE); // Hide the edit icon

            // Set padding for textView when special is visible
            textView.setPadding(dpToPx(textView.getContext(), 20), dpToPx(textView.getContext(), 7),
                    dpToPx(textView.getContext(), 10), dpToPx(textView.getContext(), 7));
        } else {
            rightLayout.setVisibility(GONE); // Hide the right layout when neither condition is met

            // Set padding for textView when right layout is hidden
            textView.setPadding(dpToPx(textView.getContext(), 20), dpToPx(textView.getContext(), 7),
                    dpToPx(textView.getContext(), 20), dpToPx(textView.getContext(), 7));
        }
    }

    // Helper method to convert dp to pixels
    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Only the separator changes. The id is compared with zero and no image is set from it.
     */
    public void setIcon( int iconResourceId ) {
        if (iconResourceId != 0) {
            separator.setBackgroundColor(Color.BLACK);  // Show a black separator when an icon is set
            separator.setVisibility(View.VISIBLE);
        } else {
            separator.setVisibility(View.GONE);
        }
    }

    /**
     * When not selected, the background depends on isEnabled(), so call setEnabled before this
     * method.
     */
    public void setSelectedState(boolean isSelected) {
        if (isSelected) {
            setBackgroundResource(R.drawable.capsule_selected);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.map_carousel_button_selected_text_color));
            iconEdit.setImageResource(R.drawable.map_carousel_button_edit_dark);  // Change icon
            iconDropdown.setImageResource(R.drawable.chevron_down_black);  // Change icon
            separator.setBackgroundColor(ContextCompat.getColor(separator.getContext(), R.color.map_carousel_button_selected_border_color));
        } else {
            if (isEnabled()) {
                setBackgroundResource(R.drawable.capsule_normal);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.map_carousel_button_normal_text_color));
            } else {
                setBackgroundResource(R.drawable.capsule_disabled);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.capsule_disable_text_color));
            }
            iconEdit.setImageResource(R.drawable.map_carousel_button_edit_white);  // Change icon
            iconDropdown.setImageResource(R.drawable.chevron_down);  // Change icon
            separator.setBackgroundColor(ContextCompat.getColor(separator.getContext(), R.color.map_carousel_button_normal_border_color));
        }
    }

}
