/*
 * Builds the navigation directions that leave the road weather teaser screen. The private
 * constructor leaves only the companion factories. startAction targets the ad-free intro action
 * and endAction the ad-free end action, both without arguments. featurePagerAction wraps a
 * starting Entitlement that is written into the Bundle under "startEntitlement".
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable
import com.ralnovik.android.myradarpro.R.id as ResourceIds

public class RoadWeatherTeaserFragmentDirections private constructor() {
  private data class ActionRoadWeatherTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int =
        ResourceIds.action_roadWeatherTeaserFragment_to_featurePagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Picks the Bundle method from Entitlement's runtime class, trying Parcelable first and
        // then Serializable. If it is neither, the returned Bundle is empty.
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putParcelable("startEntitlement", this.startEntitlement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putSerializable("startEntitlement", this.startEntitlement as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun startAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_roadWeatherTeaserFragment_to_adFreeIntroFragment)

    public fun featurePagerAction(startEntitlement: Entitlement): NavDirections =
        ActionRoadWeatherTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun endAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_roadWeatherTeaserFragment_to_adFreeEndFragment)
  }
}
