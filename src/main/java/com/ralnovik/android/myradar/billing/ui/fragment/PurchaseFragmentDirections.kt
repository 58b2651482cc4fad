/*
 * Gathers the outgoing navigation requests of the general purchase screen: to the feature pager
 * with a starting Entitlement, to confirmation with an aviation flag, to error with a message, and
 * one action with no arguments. Each request that carries an argument is a private data class
 * implementing NavDirections, which pairs its action ID from the R.id alias with a Bundle built on
 * demand. Its Bundle keys match those read by FeaturePagerFragmentArgs, ConfirmationFragmentArgs
 * and ErrorFragmentArgs, and its confirmation and error requests mirror those of
 * AviationPurchaseFragmentDirections.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.billing.model.Entitlement
import java.io.Serializable

public abstract class PurchaseFragmentDirections private constructor() {
  public companion object {
    public fun actionToFeaturePager(startEntitlement: Entitlement): NavDirections =
        ActionPurchaseFragmentToFeaturePagerFragment(startEntitlement)

    public fun actionToConfirmation(isAviation: Boolean): NavDirections =
        ActionPurchaseFragmentToConfirmationFragment(isAviation)

    public fun actionWithoutArgs(): NavDirections = ActionOnlyNavDirections(ResourceIds.purchaseActionWithoutArgs)

    /**
     * The message is typed non-null here, which matches ErrorFragmentArgs rejecting a null or
     * missing "errorMessage".
     */
    public fun actionToError(errorMessage: String): NavDirections = ActionPurchaseFragmentToErrorFragment(errorMessage)
  }

  private data class ActionPurchaseFragmentToFeaturePagerFragment(
    public val startEntitlement: Entitlement
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionPurchaseFragmentToFeaturePagerFragment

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

  private data class ActionPurchaseFragmentToConfirmationFragment(
    public val isAviation: Boolean
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionPurchaseFragmentToConfirmationFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The flag is always written, so the destination sees the caller's value and not its false
        // default.
        result.putBoolean("isAviation", this.isAviation)
        return result
      }
  }

  private data class ActionPurchaseFragmentToErrorFragment(
    public val errorMessage: String
  ) : NavDirections {
    public override val actionId: Int = ResourceIds.actionPurchaseFragmentToErrorFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("errorMessage", this.errorMessage)
        return result
      }
  }
}
