package app.tectonic;

import android.graphics.Color;

public abstract class ColorParser {
    public static final int parseColor(String hex) {
        return parseHexColor(hex);
    }

    /**
     * Example: "0xFF0000" is parsed as "#FF0000". Any input Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    public static final int parseHexColor(String hex) {
        // Swaps the "0x" prefix for "#" before parsing
        return Color.parseColor(hex.replace("0x", "#"));
    }
}
