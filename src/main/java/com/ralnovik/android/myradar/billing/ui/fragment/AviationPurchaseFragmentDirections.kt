/*
 * Builds the navigation requests that leave the aviation purchase screen. A companion of factory
 * methods returns NavDirections values, and each one pairs a destination action ID with an
 * argument Bundle that navigation hands to the target screen. The error request stores its
 * argument under the "errorMessage" key and the confirmation request under "isAviation".
 * ErrorFragmentArgs and ConfirmationFragmentArgs read those same keys back, so a key renamed here
 * must also be renamed there.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds

public abstract class AviationPurchaseFragmentDirections private constructor() {
  public companion object {
    /**
     * Carries only the action ID, so its arguments Bundle is empty.
     */
    public fun actionWithoutArgs(): NavDirections = ActionOnlyNavDirections(ResourceIds.aviationPurchaseActionWithoutArgs)

    public fun actionToError(errorMessage: String): NavDirections =
        ActionAviationPurchaseFragmentToErrorFragment(errorMessage)

    public fun actionToConfirmation(isAviation: Boolean): NavDirections =
        ActionAviationPurchaseFragmentToConfirmationFragment(isAviation)
  }

  private data class ActionAviationPurchaseFragmentToErrorFragment(
    public val errorMessage: String
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionAviationPurchaseFragmentToErrorFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("errorMessage", this.errorMessage)
        return result
      }
  }

  private data class ActionAviationPurchaseFragmentToConfirmationFragment(
    public val isAviation: Boolean
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionAviationPurchaseFragmentToConfirmationFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isAviation", this.isAviation)
        return result
      }
  }
}
