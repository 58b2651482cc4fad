/*
 * Lists every section the forecast screen can show, each as a singleton object. Each object
 * answers isEnabled with a fixed value: seven sections return true and five return false. Because
 * they are data objects, sections compare by identity and print by their names.
 */
package com.ralnovik.android.myradar.forecast.adapter

sealed class ForecastSection {
    /**
     * Each object returns a constant; nothing here reads settings or runtime state.
     */
    abstract fun isEnabled(): Boolean

    /**
     * Disabled, like NowCastSection, MyRoutesSection and both ad sections.
     */
    data object PromoBannerSection : ForecastSection() {
        override fun isEnabled(): Boolean = false
    }

    data object WeekAtGlanceSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object DayForecastSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object HourlyForecastSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object TemperatureTrendsSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object DetailsSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object Header : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object AqiSection : ForecastSection() {
        override fun isEnabled(): Boolean = true
    }

    data object NowCastSection : ForecastSection() {
        override fun isEnabled(): Boolean = false
    }

    data object MyRoutesSection : ForecastSection() {
        override fun isEnabled(): Boolean = false
    }

    /**
     * Both ad sections return false.
     */
    data object AdSectionPrimary : ForecastSection() {
        override fun isEnabled(): Boolean = false
    }

    data object AdSectionSecondary : ForecastSection() {
        override fun isEnabled(): Boolean = false
    }
}
