/*
 * Maps each ToolbarButton constant to the fixed string used as its analytics name;
 * getAnalyticsName only forwards to toAnalyticsName.
 */
package com.ralnovik.android.myradar.analytics.model;

import com.ralnovik.android.myradar.toolbar.model.ToolbarButton;

import kotlin.NoWhenBranchMatchedException;

public abstract class ToolbarButtonAnalytics {
    public static final String getAnalyticsName(ToolbarButton button) {
        return ToolbarButtonAnalytics.toAnalyticsName(button);
    }

    /**
     * Each listed constant yields one literal, for example CAMERA gives "photos" and LOCATION
     * gives "crosshairs". A null button throws NullPointerException from the switch before any
     * case runs.
     */
    public static final String toAnalyticsName(ToolbarButton button) {
        String name;
        switch (button) {
            case LOCATION: {
                name = "crosshairs";
                break;
            }
            case WEATHER_LAYERS: {
                name = "layers";
                break;
            }
            case MAP_TYPES: {
                name = "map_type";
                break;
            }
            case VIDEO: {
                name = "videos";
                break;
            }
            case CAMERA: {
                name = "photos";
                break;
            }
            case SHARING: {
                name = "share";
                break;
            }
            case SETTINGS: {
                name = "settings";
                break;
            }
            case SEARCH: {
                name = "search";
                break;
            }
            case ROUTECAST: {
                name = "routecast";
                break;
            }
            // Any constant without a case above lands here, so a ToolbarButton value added without
            // a case makes this method throw instead of returning a name.
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        return name;
    }
}
