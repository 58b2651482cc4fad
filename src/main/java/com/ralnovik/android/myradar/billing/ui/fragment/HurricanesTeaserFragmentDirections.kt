/*
 * Supplies the navigation requests that leave the hurricanes teaser screen. Two factories return
 * action-only directions that pass no arguments. actionToFeaturePager wraps the Entitlement in a
 * private data class whose actionId names the teaser-to-pager action and whose arguments Bundle
 * carries the value under "startEntitlement", where FeaturePagerFragmentArgs reads it.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable

public abstract class HurricanesTeaserFragmentDirections private constructor() {
  public companion object {
    public fun actionWithoutArgsOne(): NavDirections = ActionOnlyNavDirections(ResourceIds.hurricanesTeaserActionWithoutArgsOne)

    public fun actionToFeaturePager(startEntitlement: Entitlement): NavDirections =
        ActionHurricanesTeaserFragmentToFeaturePagerFragment(startEntitlement)

    public fun actionWithoutArgsTwo(): NavDirections = ActionOnlyNavDirections(ResourceIds.hurricanesTeaserActionWithoutArgsTwo)
  }

  /**
   * Because this is a data class, two requests with equal Entitlement values compare equal.
   */
  private data class ActionHurricanesTeaserFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionHurricanesTeaserFragmentToFeaturePagerFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The Entitlement class, not the instance, decides how the value is stored: with
        // putParcelable when it implements Parcelable, otherwise with putSerializable when it
        // implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putParcelable("startEntitlement", this.startEntitlement as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Entitlement::class.java)) {
          result.putSerializable("startEntitlement", this.startEntitlement as Serializable)
        }
        return result
      }
  }
}
