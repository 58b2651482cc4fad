/*
 * Offers three navigation requests out of the historical radar teaser. Two take no arguments: each
 * is an ActionOnlyNavDirections with an empty Bundle. The third opens the feature pager at a
 * chosen Entitlement and stores it under "startEntitlement", the key that FeaturePagerFragmentArgs
 * reads. If the pager is reached by a request that omits that key, it starts at HURRICANES
 * instead.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable

public abstract class HistoricalRadarTeaserFragmentDirections private constructor() {
  public companion object {
    public fun actionWithoutArgsOne(): NavDirections = ActionOnlyNavDirections(ResourceIds.historicalRadarTeaserActionWithoutArgsOne)

    public fun actionToFeaturePager(startEntitlement: Entitlement): NavDirections =
        ActionHistoricalRadarTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun actionWithoutArgsTwo(): NavDirections = ActionOnlyNavDirections(ResourceIds.historicalRadarTeaserActionWithoutArgsTwo)
  }

  private data class ActionHistoricalRadarTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionHistoricalRadarTeaserFragmentToFeaturePagerFragment

    /**
     * The Bundle is rebuilt on every read, so each caller gets a fresh one. Parcelable is tried
     * before Serializable, so a type that implements both is stored with putParcelable.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putParcelable("startEntitlement", this.startEntitlement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putSerializable("startEntitlement", this.startEntitlement as Serializable)
        }
        return result
      }
  }
}
