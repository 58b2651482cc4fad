/*
 * Sorts preference keys into tag maps built with the tagMap builder. The first map only lists
 * monitored keys, and the rest pair keys with tag strings, some starting with a key given through
 * addKey. allKeys joins the keys of every map into one list. The public getters hand out all the
 * maps except the monitored one.
 */
package com.ralnovik.android.myradar.notifications

import com.ralnovik.android.myradar.notifications.model.tagMap

object TagMappings {

    /**
     * Keys here come only from monitor calls and carry no tags. Since no getter exposes this map,
     * it is read only through allKeys.
     */
    private val monitoredKeys = tagMap {
        monitor("notifications_enabled")
        monitor("do_not_disturb_setting")
        monitor("do_not_disturb_start_setting")
        monitor("do_not_disturb_end_setting")

        monitor("prefs_main_rain_notifications_enabled")
        monitor("rain_notifs_intensity_setting")

        monitor("prefs_main_aqi_notifications_enabled")
        monitor("aqi_notifs_intensity_setting")
    }

    /**
     * addKey passes a key with no tag argument, addTags maps one key to a list of tags, and addTag
     * maps one key to a single tag.
     */
    private val nwsTagMap = tagMap {
        // main
        addKey("nws_alerts_enabled")

        addTags(
            "nws_alert_thunderstorm_tornado",
            listOf("nws.sv.a", "nws.to.a")
        )

        addTags(
            "nws_alert_flood_coastal_marine",
            listOf("nws.ff.a", "nws.fl.a", "nws.fa.a", "nws.ma.a")
        )

        addTags(
            "nws_alert_hurricane_tropical",
            listOf("nws.hu.a", "nws.hi.a", "nws.tr.a", "nws.ti.a", "nws.ss.a")
        )

        addTags(
            "nws_alert_winter_snow_freezing",
            listOf("nws.ws.a", "nws.ww.a", "nws.bz.a", "nws.wc.a", "nws.hz.a")
        )

        // outlooks
        addTag("nws_outlook_thunderstorms", "spc.conv.2")
        addTag("nws_outlook_thunderstorms_snowfall", "snow.in.8")
    }

    private val nhcTagMap = tagMap {
        addKey("prefs_main_hurricane_notifications_enabled")

        addTag("prefs_main_hurricane_notifications_enabled_atlantic", "cyclones.region.atlantic")
        addTag("prefs_main_hurricane_notifications_enabled_easternpacific", "cyclones.region.easternpacific")
        addTag("prefs_main_hurricane_notifications_enabled_centralpacific", "cyclones.region.centralpacific")
    }

    private val ausTagMap = tagMap {
        addKey("aus_alerts_enabled")

        addTag("aus_air_quality", "aus.aqa.a")
        addTag("aus_fire", "aus.ban.w")
        addTag("aus_flood_watch", "aus.fla.a")
        addTag("aus_flood_warning", "aus.flw.w")
        addTag("aus_frost", "aus.frw.w")
        addTag("aus_fire_weather", "aus.fww.w")
        addTag("aus_hazardous_surf", "aus.hsw.w")
        addTag("aus_marine_wind", "aus.mww.w")
        addTag("aus_road_weather", "aus.rwa.a")
        addTag("aus_squall", "aus.sqw.w")
        addTag("aus_severe_thunderstorm", "aus.stw.w")
        addTag("aus_severe_weather", "aus.sww.w")
    }

    /**
     * Each of these four maps comes from a single addTag call, pairing one key with one tag.
     */
    private val earthquakeTagMap = tagMap {
        addTag("prefs_main_earthquake_notifications_enabled", "earthquakes.significant.all")
    }

    private val lightningTagMap = tagMap {
        addTag("prefs_main_lightning_notifications_enabled", "lightning")
    }

    private val hotspotTagMap = tagMap {
        addTag("prefs_main_hotspot_notifications_enabled", "hotspots")
    }

    private val videoTagMap = tagMap {
        addTag("prefs_main_video_notifications_enabled", "video.published")
    }

    /**
     * The keys are joined in the order written here. List plus keeps duplicates, so a key present
     * in two maps would appear twice in the result.
     */
    fun allKeys(): List<String> = monitoredKeys.keys() +
        nwsTagMap.keys() +
        nhcTagMap.keys() +
        ausTagMap.keys() +
        earthquakeTagMap.keys() +
        lightningTagMap.keys() +
        hotspotTagMap.keys() +
        videoTagMap.keys()

    /**
     * Each getter returns the same private map instance on every call, not a copy.
     */
    val nwsTagMapValue get() = nwsTagMap
    val nhcTagMapValue get() = nhcTagMap
    val ausTagMapValue get() = ausTagMap
    val earthquakeTagMapValue get() = earthquakeTagMap
    val lightningTagMapValue get() = lightningTagMap
    val hotspotTagMapValue get() = hotspotTagMap
    val videoTagMapValue get() = videoTagMap
}
