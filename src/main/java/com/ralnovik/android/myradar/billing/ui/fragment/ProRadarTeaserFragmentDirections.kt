/*
 * Creates the NavDirections that a pro radar teaser screen passes to navigation: two plain actions
 * with empty arguments and one request that opens the feature pager. Callers can obtain them only
 * through the companion, because the outer class is abstract with a private constructor.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable

public abstract class ProRadarTeaserFragmentDirections private constructor() {
  public companion object {
    public fun actionWithoutArgsOne(): NavDirections = ActionOnlyNavDirections(ResourceIds.proRadarTeaserActionWithoutArgsOne)

    public fun actionToFeaturePager(startEntitlement: Entitlement): NavDirections =
        ActionProRadarTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun actionWithoutArgsTwo(): NavDirections = ActionOnlyNavDirections(ResourceIds.proRadarTeaserActionWithoutArgsTwo)
  }

  private data class ActionProRadarTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionProRadarTeaserFragmentToFeaturePagerFragment

    /**
     * Each read creates a new Bundle holding one entry under "startEntitlement", the key that
     * FeaturePagerFragmentArgs.fromBundle looks up. For example, passing HURRICANES here gives the
     * same start page as omitting the key would.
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
