/*
 * Models each step of an opt-in and opt-out account flow as a singleton that may supply a screen
 * fragment plus title and subtitle string resources. All three default to null; screen steps
 * override them, and the progress steps supply a fragment but no text.
 */
package app.flow

import androidx.fragment.app.Fragment
import com.ralnovik.android.myradar.mydrives.ui.fragment.MyDrivesAccountManagementFragment
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradarpro.R.string as StringRes

sealed class FlowStep {
  /**
   * Builds a fresh fragment on every call; null means the step shows no screen.
   */
  open fun createFragment(): Fragment? = null
  open val titleRes: Int? = null
  open val subtitleRes: Int? = null

  /**
   * CancelFlow and RequestPermissions keep every default, so they give no fragment, title or
   * subtitle.
   */
  data object CancelFlow : FlowStep()

  data object RequestPermissions : FlowStep()

  data object ShowOptInFailure : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptInErrorFragment()
    /**
     * Inferred as non-null Int; the opt-in failure and opt-out success screens share this title.
     */
    override val titleRes = StringRes.resultScreenTitle
  }

  data object ShowOptInProgress : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptInProgressFragment()
  }

  data object ShowOptInSuccess : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptInFinishFragment()
    override val titleRes = StringRes.optInSuccessTitle
  }

  data object ShowDataConsentScreen : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptInDataConsentFragment()
    override val titleRes = StringRes.dataConsentTitle
    /**
     * The data consent and start screens share this subtitle.
     */
    override val subtitleRes = StringRes.optInSubtitle
  }

  data object ShowStartScreen : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptInStartFragment()
    override val titleRes = StringRes.startScreenTitle
    override val subtitleRes = StringRes.optInSubtitle
  }

  data object ShowOptOutSuccess : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptOutFinishFragment()
    override val titleRes = StringRes.resultScreenTitle
  }

  data object ShowOptOutProgress : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptOutProgressFragment()
  }

  data object ShowOptOutWarning : FlowStep() {
    override fun createFragment(): Fragment = MyDrivesAccountManagementFragment.OptOutWarningFragment()
    /**
     * StringResources aliases the same resource class as StringRes.
     */
    override val titleRes = StringResources.optOutWarningTitle
    override val subtitleRes = StringResources.optOutWarningSubtitle
  }
}
