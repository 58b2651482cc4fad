/*
 * Builds the navigation directions that leave the route cast teaser screen. Only the companion
 * factories create them, because the constructor is private. startAction leads to the ad-free
 * intro and endAction to the ad-free end, both carrying no arguments. featurePagerAction carries a
 * starting Entitlement under the Bundle key "startEntitlement".
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable
import com.ralnovik.android.myradarpro.R.id as ResourceIds

public class RouteCastTeaserFragmentDirections private constructor() {
  private data class ActionRouteCastTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int =
        ResourceIds.action_routeCastTeaserFragment_to_featurePagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Chooses between putParcelable and putSerializable by Entitlement's runtime class,
        // checking Parcelable first. If neither matches, the Bundle comes back with no arguments.
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putParcelable("startEntitlement", this.startEntitlement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putSerializable("startEntitlement", this.startEntitlement as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun startAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_routeCastTeaserFragment_to_adFreeIntroFragment)

    public fun featurePagerAction(startEntitlement: Entitlement): NavDirections =
        ActionRouteCastTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun endAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_routeCastTeaserFragment_to_adFreeEndFragment)
  }
}
