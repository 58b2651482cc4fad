/*
 * Describes the navigation actions from the notification preference screen to each alert-category
 * preference screen, each carrying one PrefKey.StringSetKey. Every nested data class pairs a fixed
 * action id with an arguments getter. The getter packs the key into a new Bundle under
 * "prefKeyToHandleTags", the same name BomThunderstormAlertPrefFragmentArgs.fromBundle reads back.
 * The companion factories construct these classes and expose them only as NavDirections. Adding a
 * destination means adding a class, a matching id in the navigation resources and a factory, all
 * using the same argument name.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.prefs.model.PrefKey
import java.io.Serializable

/**
 * Abstract with a private constructor, so it is never instantiated and only groups the nested
 * actions and the companion factories.
 */
abstract class NotifPrefFragmentDirections private constructor() {
    /**
     * Being a data class, two actions built from equal keys compare equal and hash alike. The same
     * holds for every sibling action below.
     */
    data class NotifPrefToNwsAirQualityPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) :
        NavDirections {
        /**
         * Resolved from the R.id class imported under the ResourceIds alias. This id must name an
         * action declared in the navigation graph, or navigating with it fails at runtime.
         */
        override val actionId: Int = ResourceIds.notifPrefToNwsAirQualityPrefAction

        /**
         * The compiler cannot prove that PrefKey.StringSetKey implements either interface, so it
         * flags the casts below. The isAssignableFrom checks decide at runtime which cast is
         * reached.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments. Changing one returned bundle
                // does not affect later reads or the action itself.
                val result = Bundle()
                // Parcelable is tested first, so a key type that implements both interfaces is
                // always stored with putParcelable. The string key written here must stay
                // identical to the one fromBundle reads.
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    // Java enums are Serializable, so an enum key type is stored through this
                    // branch.
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    // This is reached only if the key type implements neither interface. It fails
                    // on every read of arguments, not when the action is constructed.
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action has the same layout as the air-quality one. Only the action id differs, and the
     * argument name stays "prefKeyToHandleTags".
     */
    data class NotifPrefToNwsHurricanePrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        /**
         * This id must exist in the myradarpro R class and match the hurricane action in the
         * navigation graph.
         */
        override val actionId: Int = ResourceIds.notifPrefToNwsHurricanePrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // The resulting bundle holds exactly one entry, "prefKeyToHandleTags" mapped to
                // this action's key.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the special-alert preference screen with the same single-key argument.
     */
    data class NotifPrefToNwsSpecialPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        /**
         * The value is fixed for every instance. Only prefKeyToHandleTags takes part in equality.
         */
        override val actionId: Int = ResourceIds.notifPrefToNwsSpecialPrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // For example, NotifPrefToNwsSpecialPrefAction(k).arguments yields a bundle whose
                // only key is "prefKeyToHandleTags", holding k.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the marine preference screen. Its argument encoding is identical to the
     * sibling actions.
     */
    data class NotifPrefToNwsMarinePrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToNwsMarinePrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // The bundle is built lazily in the getter, so serialization work happens only
                // when arguments is read.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the fire preference screen. The receiving screen decodes the key with
     * the same Parcelable-then-Serializable logic.
     */
    data class NotifPrefToBomFirePrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToBomFirePrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // If the key type were Serializable only, the entry would go through
                // putSerializable. The reader's bundle.get returns it either way.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the marine preference screen of the other provider, alongside the NWS
     * marine action above.
     */
    data class NotifPrefToBomMarinePrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToBomMarinePrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // As in the other actions, a type error in the key surfaces here as
                // UnsupportedOperationException rather than at compile time.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action's arguments are read back by BomThunderstormAlertPrefFragmentArgs.fromBundle.
     * That reader requires the same "prefKeyToHandleTags" key and a non-null value.
     */
    data class NotifPrefToBomThunderstormPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToBomThunderstormPrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // If this bundle lacks the entry, the receiving fromBundle throws
                // IllegalArgumentException, so the key name must not change on one side only.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the flood and coastal preference screen with the same single argument.
     */
    data class NotifPrefToNwsFloodCoastalPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) :
        NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToNwsFloodCoastalPrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // Each read returns an independent bundle with one entry.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the winter preference screen. The action id is the only field not
     * derived from the constructor argument.
     */
    data class NotifPrefToNwsWinterPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) : NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToNwsWinterPrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // The encoding branches are the same as in every other action in this class.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * This action targets the thunderstorm and tornado preference screen with the same argument
     * shape.
     */
    data class NotifPrefToNwsThunderstormTornadoPrefAction(val prefKeyToHandleTags: PrefKey.StringSetKey) :
        NavDirections {
        override val actionId: Int = ResourceIds.notifPrefToNwsThunderstormTornadoPrefAction

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                // This is the last action: same single entry, same branch order, and the same
                // exception when the key type is neither Parcelable nor Serializable.
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putParcelable("prefKeyToHandleTags", this.prefKeyToHandleTags as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PrefKey.StringSetKey::class.java)) {
                    result.putSerializable("prefKeyToHandleTags", this.prefKeyToHandleTags as Serializable)
                } else {
                    throw UnsupportedOperationException(PrefKey.StringSetKey::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    /**
     * Each factory only constructs the matching action class. Declaring NavDirections as the
     * return type hides the concrete class from callers, so they depend only on actionId and
     * arguments.
     */
    companion object {
        /**
         * The key is stored as given. Any failure to encode it is deferred until arguments is
         * read.
         */
        fun notifPrefToNwsAirQuality(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsAirQualityPrefAction(prefKeyToHandleTags)

        fun notifPrefToNwsHurricane(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsHurricanePrefAction(prefKeyToHandleTags)

        fun notifPrefToNwsSpecial(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsSpecialPrefAction(prefKeyToHandleTags)

        fun notifPrefToNwsMarine(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsMarinePrefAction(prefKeyToHandleTags)

        /**
         * This factory and the two after it build the actions for the second provider's fire,
         * marine and thunderstorm screens.
         */
        fun notifPrefToBomFire(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToBomFirePrefAction(prefKeyToHandleTags)

        fun notifPrefToBomMarine(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToBomMarinePrefAction(prefKeyToHandleTags)

        fun notifPrefToBomThunderstorm(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToBomThunderstormPrefAction(prefKeyToHandleTags)

        fun notifPrefToNwsFloodCoastal(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsFloodCoastalPrefAction(prefKeyToHandleTags)

        fun notifPrefToNwsWinter(prefKeyToHandleTags: PrefKey.StringSetKey): NavDirections =
            NotifPrefToNwsWinterPrefAction(prefKeyToHandleTags)

        /**
         * This is the last factory, and it follows the same one-to-one mapping from factory name
         * to action class as the rest.
         */
        fun notifPrefToNwsThunderstormTornado(prefKeyToHandleTags: PrefKey.StringSetKey):
                NavDirections = NotifPrefToNwsThunderstormTornadoPrefAction(prefKeyToHandleTags)
    }
}
