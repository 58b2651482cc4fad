/*
 * Builds the navigation directions used to leave the ad-free teaser screen. The private
 * constructor leaves the companion object as the only way in. startAction and endAction return
 * argument-less directions for the intro and end actions. featurePagerAction returns directions
 * that carry a starting Entitlement, packed into a Bundle under the key "startEntitlement".
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable
import com.ralnovik.android.myradarpro.R.id as ResourceIds

public class AdFreeTeaserFragmentDirections private constructor() {
  /**
   * Being a data class, two instances are equal when their startEntitlement is equal.
   */
  private data class ActionAdFreeTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.action_adFreeTeaserFragment_to_featurePagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Checks Entitlement's class at runtime and tries Parcelable before Serializable. If it is
        // neither, the Bundle is returned with no startEntitlement entry.
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putParcelable("startEntitlement", this.startEntitlement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putSerializable("startEntitlement", this.startEntitlement as Serializable)
        }
        return result
      }
  }

  public companion object {
    public fun startAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_adFreeTeaserFragment_to_adFreeIntroFragment)

    public fun featurePagerAction(startEntitlement: Entitlement): NavDirections =
        ActionAdFreeTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun endAction(): NavDirections = ActionOnlyNavDirections(ResourceIds.action_adFreeTeaserFragment_to_adFreeEndFragment)
  }
}
