package com.ralnovik.android.myradar.analytics.model;

import com.ralnovik.android.myradar.toolbar.model.ToolbarButton;

import kotlin.NoWhenBranchMatchedException;

public abstract class ToolbarButtonAnalytics {
    /**
     * Delegates to toAnalyticsName, so both methods return the same string for a given button.
     */
    public static final String getAnalyticsName(ToolbarButton button) {
        return ToolbarButtonAnalytics.toAnalyticsName(button);
    }

    /**
     * Maps each toolbar button to the fixed name sent to analytics, so changing a string changes
     * the reported name. A null button throws NullPointerException at the switch.
     */
    public static final String toAnalyticsName(ToolbarButton button) {
        String string;
        switch (button) {
            case LOCATION: {
                string = "crosshairs";
                break;
            }
            case WEATHER_LAYERS: {
                string = "layers";
                break;
            }
            case MAP_TYPES: {
                string = "map_type";
                break;
            }
            case VIDEO: {
                string = "videos";
                break;
            }
            case CAMERA: {
                string = "photos";
                break;
            }
            case SHARING: {
                string = "share";
                break;
            }
            case SETTINGS: {
                string = "settings";
                break;
            }
            case SEARCH: {
                string = "search";
                break;
            }
            case ROUTECAST: {
                string = "routecast";
                break;
            }
            // Reached by an enum constant with no case above, such as a newly added button. It
            // throws instead of returning null.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return string;
    }
}
