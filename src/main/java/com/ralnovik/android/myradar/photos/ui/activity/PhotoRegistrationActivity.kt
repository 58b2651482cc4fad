/*
 * Runs photo registration as a series of screens driven by PhotoRegViewModel. Each value of the
 * view model's state picks one fragment and one title, and the fragment replaces the current one
 * with slide animations. The title bar's back button and the system back press both call
 * advanceState, so the view model alone decides which screen comes next. When the view model's
 * flag emits, the activity returns OK or cancelled to its caller and finishes.
 */
package com.ralnovik.android.myradar.photos.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.ralnovik.android.myradar.photos.model.RequestOutcome
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegActivateFragment
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegInitialFragment
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegIntroFragment
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegRequestEmailFragment
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegTermsFragment
import com.ralnovik.android.myradar.photos.ui.fragment.PhotoRegUsernameFragment
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel
import com.ralnovik.android.myradar.slidein.ui.view.SlideInTitleBar
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.anim as TransitionAnims
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

@AndroidEntryPoint
class PhotoRegistrationActivity : Hilt_PhotoRegistrationActivity() {
    /**
     * Scoped to this activity, so it survives configuration changes and its LiveData replays the
     * current state to the new observer.
     */
    private val viewModel: PhotoRegViewModel by viewModels()
    private lateinit var titleBar: SlideInTitleBar
    private lateinit var fragmentContainer: FragmentContainerView
    
    /**
     * Lazy because getString needs the activity's resources, which are not available while fields
     * are first initialised.
     */
    private val activateString by lazy { getString(StringRes.activate) }
    private val registerString by lazy { getString(StringRes.register) }
    private val usernameString by lazy { getString(StringRes.username) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.photoRegistration)
        titleBar = findViewById(ResourceIds.titleBar)
        titleBar.onBackButtonClicked = { viewModel.advanceState() }
        fragmentContainer = findViewById(ResourceIds.fragmentContainer)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.advanceState()
            }
        })

        // Each state value creates a fresh fragment; for example, Pending shows the activate
        // fragment under the activate title, and Unknown shows the username fragment.
        viewModel.state.observe(this) { masterState ->
            val (title, fragment) = when (masterState) {
                RequestOutcome.Failed -> registerString to PhotoRegInitialFragment()
                RequestOutcome.Pending -> activateString to PhotoRegActivateFragment()
                RequestOutcome.Done -> registerString to PhotoRegRequestEmailFragment()
                RequestOutcome.Cancelled -> registerString to PhotoRegIntroFragment()
                RequestOutcome.TimedOut -> registerString to PhotoRegTermsFragment()
                RequestOutcome.Unknown -> usernameString to PhotoRegUsernameFragment()
            }
            showFragment(fragment)
            titleBar.setTitleText(title)
        }

        // true maps to RESULT_OK and false to RESULT_CANCELED, and either value closes the
        // activity.
        viewModel.flag.observe(this) { success ->
            // if we were successful, we return success to the caller
            setResult(if (success) RESULT_OK else RESULT_CANCELED)
            finish()
        }
    }

    /**
     * replace removes any fragment already in the container, and no back stack entry is added, so
     * going back depends only on the view model's state.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // set transition animations
            setCustomAnimations(
                TransitionAnims.enter,
                TransitionAnims.exit,
                TransitionAnims.popEnter,
                TransitionAnims.popExit
            )

            replace(fragmentContainer.id, fragment)
        }.commit()
    }
}
