package com.belronor.android.framework.app.settings.ui;

import android.content.Context;

/**
 * One map carousel button. The name is either a string resource name, resolved against a
 * context, or a plain name given by the user or the map (a radar site's name, for example).
 */
public class MapCarouselButtonSettings {
    private final String buttonId;
    private final String type;
    private final boolean enabled;
    /**
     * The only mutable field, because the local radar pill is renamed in place to its site's name.
     */
    private String name;

    public MapCarouselButtonSettings(String buttonId, String type, String name, boolean enabled) {
        this.buttonId = buttonId;
        this.type = type;
        this.name = name;
        this.enabled = enabled;
    }

    public String getButtonId() {
        return buttonId;
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * With a context, the string whose resource name is the name, or the name itself when no
     * string has it; without one, the name as it is.
     */
    public String getName(Context context) {
        if (context == null) {
            return name;
        }
        // getIdentifier gives 0 when no string has this name, as for "My Map" or "Seattle".
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
