/*
 * Runs the MyDrives account onboarding flow. The activity reads an opt-in flag from its launch
 * intent and hands it to the view model. It then renders each flow step the view model emits: it
 * either opens the permissions screen, closes itself, or swaps in a fragment and relabels the two
 * buttons. Button taps go back to the view model. Returning from the permissions screen resumes
 * the flow through onResume.
 */
package com.ralnovik.android.myradar.mydrives.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import com.ralnovik.android.analytics.Analytics
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.mydrives.viewmodel.MyDrivesAccountViewModel
import com.ralnovik.android.myradar.permissions.model.PermissionsEntryPoint
import com.ralnovik.android.myradar.permissions.ui.PermissionsActivity
import app.flow.FlowStep
import logging.Logger

class MyDrivesAccountActivity : MyDrivesAccountBaseActivity() {

    private val viewModel by viewModels<MyDrivesAccountViewModel>()

    // Set while the permissions screen is open, so the flow continues once the user returns
    private var pendingPermissionReturn = false
    private lateinit var buttonPositive: Button
    private lateinit var buttonNegative: Button
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to false when the intent or its extras are absent or lack this key.
        val isOptedIn = intent?.extras?.getBoolean("mydrives_account_type_extra", false) ?: false
        setContentView(R.layout.activity_mydrives_account)

        buttonPositive = findViewById(R.id.btn_mydrives_account_primary)
        buttonPositive.setOnClickListener { viewModel.onNextBtnClicked() }

        buttonNegative = findViewById(R.id.btn_mydrives_account_cancel)
        buttonNegative.setOnClickListener { viewModel.onCancelBtnClicked() }

        // RequestPermissions and CancelFlow never replace the fragment; every other step is
        // rendered as a screen.
        viewModel.events.observe(this) { flowStep ->
            Logger.debug("Received onboarding UI event: $flowStep")
            when (flowStep) {
                FlowStep.RequestPermissions -> openPermissionsScreen()
                FlowStep.CancelFlow -> finish()
                else -> showOnboardingEvent(flowStep)
            }
        }
        // Runs last, after the buttons and the observer are set up, so the step it triggers can be
        // handled.
        viewModel.onOptInChanged(isOptedIn)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag before notifying the view model keeps a later resume from repeating
        // the call.
        if (pendingPermissionReturn) {
            pendingPermissionReturn = false
            // Back from the permissions screen; let the view model continue the flow
            viewModel.onPrimaryBtnClicked()
        }
    }

    private fun openPermissionsScreen() {
        PermissionsActivity.start(this, PermissionsEntryPoint.MYDRIVES)
        // When the user comes back from the permissions screen, onResume runs and consumes this
        // flag.
        pendingPermissionReturn = true
    }

    private fun showOnboardingEvent(flowStep: FlowStep) {
        val fragment = flowStep.createFragment()

        // A step without a fragment cannot be shown, so the flow ends instead of leaving the
        // container stale or empty.
        if (fragment == null) {
            Logger.error("Received event with null fragment - this is an error")
            finish()
            return
        }

        // titleRes labels the positive button and a null value hides it; subtitleRes does the same
        // for the negative button below.
        flowStep.titleRes?.let { titleRes ->
            buttonPositive.setText(titleRes)
            buttonPositive.visibility = View.VISIBLE
        } ?: run {
            buttonPositive.visibility = View.GONE
        }

        flowStep.subtitleRes?.let { subTitleRes ->
            buttonNegative.setText(subTitleRes)
            buttonNegative.visibility = View.VISIBLE
        } ?: run {
            buttonNegative.visibility = View.GONE
        }

        // replace removes the previous step's fragment, and the animations slide the new step in
        // from the right.
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left)
                .replace(R.id.mydrives_account_container, fragment)
                .commit()
    }

    companion object {
        /**
         * The extra key written here must match the one read in onCreate, or the flag always
         * arrives as false.
         */
        fun start(context: Context, isUserAccountOptedIn: Boolean) {
            val intent = Intent(context, MyDrivesAccountActivity::class.java)
            intent.putExtra("mydrives_account_type_extra", isUserAccountOptedIn)
            context.startActivity(intent)
        }
    }
}
