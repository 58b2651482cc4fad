/*
 * Pairs a raw reading string with a category label for seven kinds of weather measurement. Each
 * subtype just stores the caller's category string, so the subtype itself tells which measurement
 * the pair belongs to. rawValue is internal to the module, while category is public for display.
 */
package com.ralnovik.android.myradar.forecast.model.units

/**
 * Because the class is sealed, a when over these seven subtypes needs no else branch, and adding a
 * subtype makes such whens fail to compile until they handle it.
 */
sealed class UnitCategory(internal val rawValue: String) {
    abstract val category: String

    class WindSpeedCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class PressureCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class TemperatureCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class VisibilityCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class UvIndexCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class HumidityCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }

    class PrecipitationCategory(rawValue: String, categoryString: String) : UnitCategory(rawValue) {
        override val category = categoryString
    }
}
