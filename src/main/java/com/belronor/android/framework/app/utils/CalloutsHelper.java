package com.belronor.android.framework.app.utils;

import android.content.Context;

import com.cmgdigital.android.kiroweather.R;

import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads the values that the map callouts show out of a map feature's properties.
 */
public final class CalloutsHelper {

    private CalloutsHelper() {
    }

    public static class StormCellIconAndName {
        public final int typeRes;

        StormCellIconAndName(int typeRes) {
            this.typeRes = typeRes;
        }
    }

    /**
     * The storm types that the map draws (0, 1, 3, 4 and 5) have a name of their own; any other
     * type, or none, is a plain storm cell.
     */
    public static StormCellIconAndName getStormCellIconAndNameFromType(Object stormType) {
        // 3.0 and "3" both give 3 here.
        Integer type = toInt(stormType);
        // This is also the result for null, for text that is not a number and for a fraction.
        int typeRes = R.string.storm_cell;
        if (type != null) {
            switch (type) {
                case 0: typeRes = R.string.storm_cell_type0; break;
                case 1: typeRes = R.string.storm_cell_type1; break;
                case 3: typeRes = R.string.storm_cell_type3; break;
                case 4: typeRes = R.string.storm_cell_type4; break;
                case 5: typeRes = R.string.storm_cell_type5; break;
                default: break;
            }
        }
        return new StormCellIconAndName(typeRes);
    }

    /**
     * The type code names the storm (HU, TS, TD); a hurricane in the West Pacific is a typhoon,
     * in the Indian Ocean or the Southern Hemisphere a cyclone, the basin being the first two
     * letters of the storm id. A hurricane whose sub type is 1 to 5 is of that category.
     */
    public static String getTropicalType(Context context, String trackPointType, String trackPointSubType, String stormId) {
        // A null type throws here. The adapter passes absent values as the text "null", which
        // lands in default.
        switch (trackPointType) {
            case "HU": break;
            case "TS": return context.getString(R.string.tropical_storm);
            case "TD": return context.getString(R.string.tropical_depression);
            default: return context.getString(R.string.tropical_cyclone);
        }
        // Ids shorter than two characters give no basin and go on to the category.
        String basin = stormId.length() >= 2 ? stormId.substring(0, 2) : "";
        // The basin is checked before the category, so "WP" with sub type 3 is a typhoon.
        if (basin.equals("WP")) {
            return context.getString(R.string.tropical_typhoon);
        }
        if (basin.equals("IO") || basin.equals("SH")) {
            return context.getString(R.string.tropical_cyclone_severe);
        }
        Integer category = toInt(trackPointSubType);
        // Sub type "0" or "null" falls outside 1..5 and gives a plain hurricane.
        if (category != null && category >= 1 && category <= 5) {
            return context.getString(R.string.tropical_hurricane_category, category);
        }
        return context.getString(R.string.tropical_hurricane);
    }

    public static String getString(Map<String, Object> properties, String key, String defaultValue) {
        Object value = properties.get(key);
        // Values that are not text come back through toString, so 3.0 gives "3.0".
        return value == null ? defaultValue : value.toString();
    }

    /** An ISO 8601 time with its offset, e.g. 2026-12-12T15:00:00-05:00; null when absent or unparsable. */
    public static Date getDateFromISO8601(Map<String, Object> properties, String key) {
        Object value = properties.get(key);
        if (value == null) {
            return null;
        }
        try {
            // The offset is required: "Z" parses, but a time with no offset throws and returns
            // null.
            return Date.from(OffsetDateTime.parse(value.toString()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date, TimeZone timeZone) {
        // A new format on each call, since one SimpleDateFormat must not be shared between
        // threads. Day and AM/PM names follow the default locale.
        SimpleDateFormat format = new SimpleDateFormat("h:mm a, EEE MMM d", Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /** A whole number given as a number or as text (3, 3.0, "3"); null otherwise. */
    private static Integer toInt(Object value) {
        if (value == null) {
            return null;
        }
        try {
            double number = Double.parseDouble(value.toString());
            // 3.0 and "3" give 3; 3.5 and NaN give null.
            return number == Math.rint(number) ? (int) number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
