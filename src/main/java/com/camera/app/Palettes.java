/*
 * Stores palettes in the private "palettes" SharedPreferences, one entry per palette: the key is
 * its name and the value its colours as comma-separated decimal ints. first picks the name that
 * sorts first and parses it back, falling back to a fixed three-colour palette when nothing is
 * stored. save and delete edit entries by name.
 */
package com.camera.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TreeMap;

/** The stored palettes, kept in the app's SharedPreferences as name to comma-separated colours. */
public class Palettes {
    public static class Palette {
        public String name;
        public int[] colors;

        public Palette(String name, int[] colors) {
            this.name = name;
            this.colors = colors;
        }
    }

    public final SharedPreferences preferences;

    public Palettes(Context context) {
        preferences = context.getSharedPreferences("palettes", Context.MODE_PRIVATE);
    }

    /** The first stored palette by name, or the built-in one when none is stored. */
    public Palette first() {
        // TreeMap sorts names in String order, so "B" comes before "a".
        TreeMap<String, ?> stored = new TreeMap<>(preferences.getAll());
        if (stored.isEmpty())
            return new Palette("Sunset", new int[]{0xFFFF5722, 0xFFFFC107, 0xFF3F51B5});
        String[] values = ((String) stored.firstEntry().getValue()).split(",");
        int[] colors = new int[values.length];
        for (int i = 0; i < values.length; i++)
            colors[i] = Integer.parseInt(values[i]);
        return new Palette(stored.firstKey(), colors);
    }

    /** Stores the palette in place of the one stored as oldName. */
    public void save(String oldName, Palette palette) {
        StringBuilder colors = new StringBuilder();
        // A comma goes before every colour except the first, e.g. {1, 2} gives "1,2".
        for (int color : palette.colors)
            colors.append(colors.length() == 0 ? "" : ",").append(color);
        // The remove and the put go in one edit, so a rename leaves a single entry.
        preferences.edit().remove(oldName).putString(palette.name, colors.toString()).apply();
    }

    public void delete(String name) {
        preferences.edit().remove(name).apply();
    }
}
