package com.ralnovik.navigation.log

/**
 * Where the nav engine writes its debug files (raw route, route weather, GeoJSON log).
 */
interface LogWriter {
    fun write(fileName: String, string: String)
}
