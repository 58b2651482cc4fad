/*
 * Collects navigation events into one in-memory GeoJSON feature collection and hands it to a
 * LogWriter when write is called. logRoute draws the planned route as one feature per segment and
 * one point per route point. logRouteWeatherNotification adds a magenta point where a weather
 * notice was given. logUpdate adds two points per location update, the snapped on-track position
 * and the raw fix, and keeps the last instructions and an update counter between calls.
 */
package com.ralnovik.navigation.log

import app.navigation.route.NavLocation
import app.navigation.route.RouteData
import app.navigation.route.RouteWeatherTransition
import app.navigation.route.SegmentCalculation
import com.ralnovik.navigation.model.RouteInstructions
import geojson.dsl.FeatureCollectionBuilder
import geojson.addPoint

class GeoJsonLog(private val fileName: String, private val fileWriter: LogWriter) {
    /**
     * Shared by every log method and never cleared, so features pile up for the life of this
     * object.
     */
    private val featureCollection = FeatureCollectionBuilder { }
    /**
     * Gives the on-track and raw features of one logUpdate call the same "index", so the two can
     * be matched; it is raised only after both are added.
     */
    private var updateCount = 0
    /**
     * Instructions seen by the previous logUpdate call; null until the first call.
     */
    private var instructions: RouteInstructions? = null

    /**
     * Serializes every feature added so far, so each call passes the whole collection, not just
     * new entries.
     */
    fun write() {
        fileWriter.write(fileName, featureCollection.build().toJson())
    }

    fun logRoute(route: RouteData) {
        route.routeSegments.forEachIndexed { idx, segment ->
            featureCollection.feature {
                geometry {
                    properties {
                        this["type"] = "Route Segment"
                        this["stroke"] = "#333"
                        this["idx"] = idx
                        this["instIdx"] = segment.instructionsIndex
                        this["segDist"] = segment.segmentDistanceMeters
                        this["distAlongRoute"] = segment.startDistanceAlongRoute
                        this["pts"] = segment.pointIndices.toString()
                    }
                    // The segment's geometry gets its two end positions from pointsFor, written
                    // longitude first as GeoJSON expects.
                    val (a, b) = segment.pointsFor(route.points)
                    addPoint(a.position.longitude, a.position.latitude)
                    addPoint(b.position.longitude, b.position.latitude)
                }
            }
        }
        route.points.forEachIndexed { idx, point ->
            featureCollection.feature {
                properties {
                    this["type"] = "Route point"
                    this["marker-color"] = "#555"
                    this["idx"] = idx
                    this["segs"] = point.routeSegmentIndices.toString()
                }
                point(point.position.longitude, point.position.latitude)
            }
        }
    }

    fun logRouteWeatherNotification(
        weather: RouteWeatherTransition,
        distance: Double,
        location: NavLocation,
    ) {
        featureCollection.feature {
            properties {
                this["type"] = "Route weather notification"
                this["distance"] = distance
                this["forecast"] = weather.forecast
                this["weather_index"] = weather.pathIndex
                this["marker-color"] = "#F0F"
            }
            point(location.position.longitude, location.position.latitude)
        }
    }

    fun logUpdate(
        location: NavLocation,
        segmentCalculation: SegmentCalculation,
        totalDistanceTraveled: Double,
        totalDistanceRemaining: Double,
        instructions: RouteInstructions,
        distanceUntilInstruction: Double,
        segmentIndex: Int,
        isReroute: Boolean,
    ) {
        featureCollection.feature {
            val onTrackLocation = segmentCalculation.onTrackLocation
            properties {
                this["type"] = "On track location update"
                this["index"] = updateCount
                this["segment"] = segmentIndex
                this["alongSeg"] = segmentCalculation.distanceAlong
                this["azimuth"] = onTrackLocation.course
                this["xtrk"] = segmentCalculation.crossTrackDistance
                this["traveled"] = totalDistanceTraveled
                this["remaining"] = totalDistanceRemaining
                this["nextInst"] = distanceUntilInstruction
                this["inst"] = instructions.toString()
                // A reroute is always red; otherwise cyan when the instructions are not equal to
                // the previous call's, else green. On the first call the stored value is null, so
                // a non-reroute update comes out cyan.
                this["marker-color"] = if (isReroute) {
                    "#F00" //red
                } else
                    if (this@GeoJsonLog.instructions != instructions) {
                        "#0FF" //cyan
                    } else {
                        "#0A0" //green
                    }
            }
            point(onTrackLocation.position.longitude, onTrackLocation.position.latitude)
        }
        // The raw fix repeats the cross-track distance, so its gap to the on-track point can be
        // checked on the map.
        featureCollection.feature {
            properties {
                this["type"] = "Raw location update"
                this["index"] = updateCount
                this["xtrk"] = segmentCalculation.crossTrackDistance
                this["marker-color"] = "#060"
            }
            point(location.position.longitude, location.position.latitude)
        }
        // Stored only after the color test above, so that test compares against the previous
        // update and not this one.
        this.instructions = instructions
        updateCount++
    }
}
