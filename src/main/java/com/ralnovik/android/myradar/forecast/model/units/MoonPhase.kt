/*
 * Represents a moon phase as one of eight sealed subtypes, ordered from new moon through waning
 * crescent. Each subtype holds an age, a phase index and a display name supplied by the caller.
 * Every subtype overrides toString to return only the name, so string templates show the label
 * rather than an object identity.
 */
package com.ralnovik.android.myradar.forecast.model.units

/**
 * The caller sets age and phaseIndex independently of which subtype it builds; nothing here checks
 * that they agree or lie in any range.
 */
sealed class MoonPhase(val age: Double, val phaseIndex: Int, val phaseName: String) {

    class NewMoon(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        /**
         * The override is repeated in each subtype because the base class declares no toString of
         * its own.
         */
        override fun toString(): String {
            return phaseName
        }
    }

    class WaxingCrescent(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class FirstQuarter(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class WaxingGibbous(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class FullMoon(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class WaningGibbous(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class LastQuarter(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

    class WaningCrescent(age: Double, phaseIndex: Int, phaseName: String) :
        MoonPhase(age = age, phaseIndex = phaseIndex, phaseName = phaseName) {
        override fun toString(): String {
            return phaseName
        }
    }

}
