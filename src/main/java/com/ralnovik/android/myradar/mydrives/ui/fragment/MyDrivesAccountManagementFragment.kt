/*
 * Inflates one shared step layout and fills its title, message and progress bar from the
 * constructor arguments. It logs the step's screen name each time the fragment resumes. Each
 * nested subclass fixes those arguments for one step. Only the two progress steps pass inProgress
 * as true. Because the nested subclasses have no-argument constructors, the fragment framework can
 * instantiate them by class.
 */
package com.ralnovik.android.myradar.mydrives.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ralnovik.android.analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * One step of the My Drives opt-in / opt-out flow that MyDrivesAccountActivity shows under its
 * buttons: a title, a message and, while the SDK registers or shuts down, a progress indicator.
 * Each FlowStep creates one of the nested steps below.
 */
@AndroidEntryPoint
open class MyDrivesAccountManagementFragment(
    private val screenName: String,
    private val titleRes: Int,
    private val messageRes: Int,
    private val inProgress: Boolean = false
) : Hilt_MyDrivesAccountManagementFragment() {

    /**
     * Filled in by Hilt before onResume reads it; reading it earlier would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analytics: Analytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragment_mydrives_account_step, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setText takes the string resource ids directly, so the text is resolved in the current
        // configuration's language.
        view.findViewById<TextView>(ResourceIds.mydrives_account_step_title).setText(titleRes)
        view.findViewById<TextView>(ResourceIds.mydrives_account_step_message).setText(messageRes)
        // GONE rather than INVISIBLE, so steps without progress reserve no space for the bar.
        view.findViewById<ProgressBar>(ResourceIds.mydrives_account_step_progress).visibility =
            if (inProgress) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, so returning to the same step logs it again.
        analytics.trackScreenView(screenName)
    }

    class OptInStartFragment : MyDrivesAccountManagementFragment(
        "mydrives_optin_start", StringRes.mydrives_optin_start_title, StringRes.mydrives_optin_start_message
    )

    class OptInDataConsentFragment : MyDrivesAccountManagementFragment(
        "mydrives_optin_data_consent", StringRes.mydrives_data_consent_title, StringRes.mydrives_data_consent_message
    )

    /**
     * One of the two steps that pass inProgress as true; OptOutProgressFragment is the other.
     */
    class OptInProgressFragment : MyDrivesAccountManagementFragment(
        "mydrives_optin_progress", StringRes.mydrives_optin_progress_title, StringRes.mydrives_optin_progress_message, true
    )

    class OptInFinishFragment : MyDrivesAccountManagementFragment(
        "mydrives_optin_finish", StringRes.mydrives_optin_finish_title, StringRes.mydrives_optin_finish_message
    )

    class OptInErrorFragment : MyDrivesAccountManagementFragment(
        "mydrives_optin_error", StringRes.mydrives_optin_error_title, StringRes.mydrives_optin_error_message
    )

    class OptOutWarningFragment : MyDrivesAccountManagementFragment(
        "mydrives_optout_warning", StringRes.mydrives_optout_warning_title, StringRes.mydrives_optout_warning_message
    )

    class OptOutProgressFragment : MyDrivesAccountManagementFragment(
        "mydrives_optout_progress", StringRes.mydrives_optout_progress_title, StringRes.mydrives_optout_progress_message, true
    )

    class OptOutFinishFragment : MyDrivesAccountManagementFragment(
        "mydrives_optout_finish", StringRes.mydrives_optout_finish_title, StringRes.mydrives_optout_finish_message
    )
}
