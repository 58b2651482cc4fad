/*
 * Shows the privacy consent screen, either in a first-run flow or opened from privacy settings, as
 * the isFromSettings navigation argument tells. onCreateView reads that argument and binds the
 * views; onStart wires the continue button and picks which data text to show. onResume clears
 * continueClicked and onPause, when opened from settings, stores a consent preference based on it.
 * The view model is scoped to the activity, so its state is shared with other fragments there and
 * outlives this one.
 */
package com.ralnovik.android.myradar.privacy.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.privacy.viewmodel.ConsentViewModel
import com.ralnovik.android.util.hasForegroundLocation
import dagger.hilt.android.AndroidEntryPoint
import device.info.AppInfo

@AndroidEntryPoint
class PrivacyConsentFragment : Hilt_PrivacyConsentFragment() {

    private val viewModel by activityViewModels<ConsentViewModel>()

    /**
     * Read lazily through fromBundle, which throws if the arguments lack isFromSettings.
     */
    val navArgs by navArgs<PrivacyConsentFragmentArgs>()

    private var navController: NavController? = null

    /**
     * Copied from the arguments in onCreateView; false until then.
     */
    private var isFromSettings = false

    private var continueClicked = false

    /**
     * Assigned in onCreateView; onStart and updateConsentViews rely on them, which the fragment
     * lifecycle allows because the view is created before onStart.
     */
    private lateinit var continueButton: Button
    private lateinit var privacyFragmentLayout: ConstraintLayout
    private lateinit var textDataFree: TextView
    private lateinit var textDataPro: TextView
    private lateinit var imageLocationHelp: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        navController = findNavController()
        isFromSettings = navArgs.isFromSettings

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(LayoutIds.fragmentPrivacyConsent, container, false)

        continueButton = view.findViewById(ResourceIds.continueButton)
        privacyFragmentLayout = view.findViewById(ResourceIds.privacyFragmentLayout)
        textDataFree = view.findViewById(ResourceIds.textDataFree)
        textDataPro = view.findViewById(ResourceIds.textDataPro)
        imageLocationHelp = view.findViewById(ResourceIds.imageLocationHelp)

        return view
    }

    override fun onPause() {
        super.onPause()
        // When opened from settings, the stored preference depends on whether continue was pressed
        if (isFromSettings) {
            // Example: pressing continue pops back to settings, onPause follows with
            // continueClicked true and stores false; leaving by back or by backgrounding the app
            // stores true.
            if (continueClicked) {
                viewModel.setConsentPreference(false)
            } else {
                viewModel.setConsentPreference(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting on each resume means a later pause without a click stores true again.
        continueClicked = false
    }

    override fun onStart() {
        super.onStart()

        // Set on every start, replacing the previous listener.
        continueButton.setOnClickListener {
            // When not opened from settings, the click does not navigate; the layout is only
            // hidden.
            privacyFragmentLayout.visibility = View.GONE
            viewModel.consent(isFromSettings)
            continueClicked = true

            if (isFromSettings) {
                // Returns to the privacy settings that opened it and keeps them on the stack, since
                // inclusive is false.
                navController?.popBackStack(ResourceIds.privacySettings, false)
            }
        }

        // Re-run on each start so the texts and the help image reflect the current state, such as
        // a location permission granted elsewhere.
        updateConsentViews()
    }

    fun updateConsentViews() {
        // Pro text when subscribed, when the consent preference is true outside settings, or in
        // the pro version; otherwise free text. Example: opened from settings, free version, not
        // subscribed, preference true, which gives the free text.
        if (
            viewModel.isSubscribed() ||
            (viewModel.getConsentPreference() && !isFromSettings) ||
            AppInfo.isProVersion(requireContext())
        ) {
            textDataFree.visibility = View.GONE
            textDataPro.visibility = View.VISIBLE
            // Makes the links in the text clickable.
            textDataPro.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textDataPro.visibility = View.GONE
            textDataFree.visibility = View.VISIBLE
            textDataFree.movementMethod = LinkMovementMethod.getInstance()
        }

        // Hidden only when a context exists and foreground location is granted; shown otherwise,
        // including when the fragment has no context.
        imageLocationHelp.visibility = context?.takeIf {
            it.hasForegroundLocation()
        }?.let {
            View.GONE
        } ?: View.VISIBLE
    }
}
