/*
 * Builds the navigation directions that lead from the alert preference screen to ten
 * alert-category screens, and each direction carries one PrefKey.StringSetKey. A companion factory
 * wraps the key in a small data class. The navigation caller reads actionId to choose the action
 * and reads arguments to get a Bundle that holds the key under "prefKeyToHandleTags". That Bundle
 * is built again on every read. Whether the key goes in as Parcelable or as Serializable is
 * decided by reflection on StringSetKey at that moment, so the receiving screen must read it back
 * with the same name and the same kind.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable
import com.ralnovik.android.myradarpro.R.id as ResourceIds

/**
 * Never instantiated: it only holds the companion factories and the nested action classes, which
 * callers reach as AlertPrefActions.X.
 */
abstract class AlertPrefActions {
    companion object {
        /**
         * Each factory wraps the given key without checking or copying it and returns it typed as
         * NavDirections, so the caller can pass the result straight to navigation. The concrete
         * class decides the action id, and the key decides what goes in the Bundle.
         */
        fun alertPrefToBomFire(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToBomFirePrefAction(prefKeyToHandleTags)
    
        fun alertPrefToBomMarine(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToBomMarinePrefAction(prefKeyToHandleTags)
    
        fun alertPrefToBomThunderstorm(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToBomThunderstormPrefAction(prefKeyToHandleTags)
    
        /**
         * The Nws factories follow the same pattern as the Bom ones. The destination depends only
         * on the concrete class, so passing one key to alertPrefToNwsAqi and to
         * alertPrefToNwsFlood yields identical arguments but different action ids.
         */
        fun alertPrefToNwsAqi(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsAqiPrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsFlood(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsFloodPrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsHurricane(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsHurricanePrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsMarine(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsMarinePrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsSpecial(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsSpecialPrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsThunderstorm(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections
                = AlertPrefToNwsThunderstormPrefAction(prefKeyToHandleTags)
    
        fun alertPrefToNwsWinter(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            AlertPrefToNwsWinterPrefAction(prefKeyToHandleTags)
    }
    
    /**
     * actionId is declared in the body rather than the constructor, so the data-class equals,
     * hashCode, toString and copy use only prefKeyToHandleTags. Two BomFire actions that hold
     * equal keys are therefore equal.
     */
    data class AlertPrefToBomFirePrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        /**
         * Fixed per class. The navigation graph must define an action with this id that is
         * reachable from the current destination, or navigating with this object fails.
         */
        override val actionId: Int = ResourceIds.actionAlertPrefToBomFirePref
    
        /**
         * The casts below run only after the matching isAssignableFrom check has passed, so the
         * cast warning they raise is suppressed.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            // The test uses the declared class StringSetKey, not the runtime class of the stored
            // value, so every key takes the same branch. Parcelable is tried first, so a type that
            // implements both interfaces is stored with putParcelable.
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                // The receiving screen must read the value back under the same name,
                // "prefKeyToHandleTags", and as a Parcelable.
                putParcelable("prefKeyToHandleTags", this@AlertPrefToBomFirePrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                // Used when StringSetKey is Serializable but not Parcelable, in which case the
                // receiver has to read it with the Serializable accessor instead.
                putSerializable("prefKeyToHandleTags", this@AlertPrefToBomFirePrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                // Raised only when arguments is read, not when the action is constructed, so
                // building the action itself does not fail on this path.
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    /**
     * Same shape as the BomFire action but with a different actionId. Data-class equality also
     * compares the class, so a BomMarine action and a BomFire action built from the same key are
     * not equal.
     */
    data class AlertPrefToBomMarinePrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToBomMarinePref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags", this@AlertPrefToBomMarinePrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags", this@AlertPrefToBomMarinePrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    /**
     * Each remaining action repeats the BomFire argument logic exactly. A change to how the key is
     * stored must be made in all ten classes, or receivers will disagree on how to read it back.
     */
    data class AlertPrefToBomThunderstormPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToBomThunderstormPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags",
                        this@AlertPrefToBomThunderstormPrefAction.prefKeyToHandleTags as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags",
                        this@AlertPrefToBomThunderstormPrefAction.prefKeyToHandleTags as Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    /**
     * Reached through alertPrefToNwsAqi, and the key passed there is what ends up under
     * prefKeyToHandleTags in the Bundle built below.
     */
    data class AlertPrefToNwsAqiPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsAqiPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags", this@AlertPrefToNwsAqiPrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags", this@AlertPrefToNwsAqiPrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    data class AlertPrefToNwsFloodPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        /**
         * Like every other id in this file, it comes from the R.id class that is imported under
         * the ResourceIds alias.
         */
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsFloodPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags", this@AlertPrefToNwsFloodPrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags", this@AlertPrefToNwsFloodPrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    data class AlertPrefToNwsHurricanePrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsHurricanePref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags",
                        this@AlertPrefToNwsHurricanePrefAction.prefKeyToHandleTags as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags",
                        this@AlertPrefToNwsHurricanePrefAction.prefKeyToHandleTags as Serializable)
            } else {
                // Which branch runs is fixed by the type StringSetKey, not by the key value, so
                // for a given build either every read of arguments throws here or none does.
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    data class AlertPrefToNwsMarinePrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsMarinePref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags", this@AlertPrefToNwsMarinePrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags", this@AlertPrefToNwsMarinePrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    data class AlertPrefToNwsSpecialPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsSpecialPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags",
                        this@AlertPrefToNwsSpecialPrefAction.prefKeyToHandleTags as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags",
                        this@AlertPrefToNwsSpecialPrefAction.prefKeyToHandleTags as Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    data class AlertPrefToNwsThunderstormPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsThunderstormPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags",
                        this@AlertPrefToNwsThunderstormPrefAction.prefKeyToHandleTags as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags",
                        this@AlertPrefToNwsThunderstormPrefAction.prefKeyToHandleTags as Serializable)
            } else {
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
    
    /**
     * Last of the ten actions. All of them store their key under the same name,
     * prefKeyToHandleTags, so every alert screen looks it up the same way.
     */
    data class AlertPrefToNwsWinterPrefAction(
        val prefKeyToHandleTags: PrefKey.StringSetKey
    ) : NavDirections {
        override val actionId: Int = ResourceIds.actionAlertPrefToNwsWinterPref
    
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putParcelable("prefKeyToHandleTags", this@AlertPrefToNwsWinterPrefAction.prefKeyToHandleTags as
                        Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                putSerializable("prefKeyToHandleTags", this@AlertPrefToNwsWinterPrefAction.prefKeyToHandleTags as
                        Serializable)
            } else {
                // As in the other classes, the message names the StringSetKey class, and the
                // exception appears only when the Winter action's arguments are read.
                throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
    }
}
