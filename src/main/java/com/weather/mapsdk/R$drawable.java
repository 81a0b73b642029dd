/*
 * Holds integer drawable resource identifiers as named constants, so code can refer to each image
 * by name rather than by number. The class is abstract and declares nothing but these fields, so
 * it is never instantiated and serves only as a namespace.
 */
package com.weather.mapsdk;

public abstract class R$drawable {
    /**
     * Each field is a static final int with a constant initializer, which makes it a compile-time
     * constant. Java copies such values into the code that uses them, so a changed value only
     * reaches callers once they are recompiled.
     */
    public static final int current_selected_location = 2131230946;
    public static final int local_radar_sweep_arm_blue = 2131231527;
    public static final int local_radar_sweep_arm_pink = 2131231528;
    public static final int local_radar_sweep_arm_white = 2131231529;
    public static final int map_earthquake_date1 = 2131231551;
    public static final int map_earthquake_date2 = 2131231552;
    public static final int map_earthquake_date3 = 2131231553;
    public static final int map_earthquake_date4 = 2131231554;
    public static final int map_lightning = 2131231574;
    public static final int map_stormcell_arrow_type0 = 2131231576;
    public static final int map_stormcell_arrow_type1 = 2131231577;
    public static final int map_stormcell_arrow_type3 = 2131231579;
    public static final int map_stormcell_arrow_type4 = 2131231580;
    public static final int map_stormcell_arrow_type5 = 2131231581;
    /**
     * The values are all distinct and rise in the order the fields are declared. Names follow a
     * shared stem with a numeric or "past" suffix per variant.
     */
    public static final int map_stormcell_type0 = 2131231584;
    public static final int map_stormcell_type1 = 2131231585;
    public static final int map_stormcell_type3 = 2131231587;
    public static final int map_stormcell_type4 = 2131231588;
    public static final int map_stormcell_type5 = 2131231589;
    public static final int map_trop_depression = 2131231591;
    public static final int map_trop_depression_past = 2131231592;
    public static final int map_trop_hurricane = 2131231593;
    public static final int map_trop_hurricane1 = 2131231594;
    public static final int map_trop_hurricane2 = 2131231595;
    public static final int map_trop_hurricane3 = 2131231596;
    public static final int map_trop_hurricane4 = 2131231597;
    public static final int map_trop_hurricane5 = 2131231598;
    public static final int map_trop_hurricane_past = 2131231599;
    public static final int map_trop_hurricane_past1 = 2131231600;
    public static final int map_trop_hurricane_past2 = 2131231601;
    public static final int map_trop_hurricane_past3 = 2131231602;
    public static final int map_trop_hurricane_past4 = 2131231603;
    public static final int map_trop_hurricane_past5 = 2131231604;
    public static final int map_trop_tropical = 2131231605;
    public static final int map_trop_tropical_past = 2131231606;
    /**
     * Nothing here ties a field to an image file, so each number is meaningful only together with
     * the resource table it was issued against.
     */
    public static final int temperature_plot_icon = 2131231887;
}
