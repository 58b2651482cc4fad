/*
 * Shows the detail screen for the map item held in a view model shared with the host activity, by
 * choosing a child fragment for that item's type and placing it in the details container.
 * onViewCreated binds the ad views, commits the chosen child fragment and observes the details
 * text to set the title bar. onResume then places a banner ad and sets the visibility of the ad
 * container and its divider from the result, so it relies on the views bound in onViewCreated.
 * onDestroyView removes the child fragment while the state has not yet been saved.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.common.tectonic.model.mapitems.AirmetSigmet
import com.ralnovik.android.common.tectonic.model.mapitems.ColoredMapItem
import com.ralnovik.android.common.tectonic.model.mapitems.Cyclone
import com.ralnovik.android.common.tectonic.model.mapitems.Earthquake
import com.ralnovik.android.common.tectonic.model.mapitems.HistoricalHurricane
import com.ralnovik.android.common.tectonic.model.mapitems.HurricaneLocalStatement
import com.ralnovik.android.common.tectonic.model.mapitems.PowerOutageArea
import com.ralnovik.android.common.tectonic.model.mapitems.PowerOutageNearby
import com.ralnovik.android.common.tectonic.model.mapitems.SpecialWeatherStatement
import com.ralnovik.android.common.tectonic.model.mapitems.Tfr
import com.ralnovik.android.common.tectonic.model.mapitems.TropicalWeatherOutlook
import com.ralnovik.android.common.tectonic.model.mapitems.Warning
import com.ralnovik.android.common.tectonic.model.mapitems.Wildfire
import com.ralnovik.android.myradar.ads.AdPlacementModule
import com.ralnovik.android.myradar.details.viewmodel.DetailScreenViewModel
import com.ralnovik.android.util.visibleOrGone
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DetailsFragment : Hilt_DetailsFragment() {

    /**
     * Scoped to the host activity, so the map item and details set elsewhere in that activity are
     * read here.
     */
    private val viewModel: DetailScreenViewModel by activityViewModels()

    @Inject
    lateinit var adModule: AdPlacementModule

    /**
     * Assigned in onViewCreated and read in onResume, which the fragment lifecycle runs
     * afterwards.
     */
    lateinit var adContainer: FrameLayout
    lateinit var dividerAdDetailsFragment: View

    /**
     * Layout and title bar ids that this fragment supplies through the base class overrides.
     */
    override val layoutResId: Int = LayoutIds.fragmentDetails
    override val titleBarViewId: Int = ResourceIds.detailsTitleBar

    override fun onDestroyView() {
        super.onDestroyView()

        // Drop the hosted detail fragment unless the state has already been saved
        if (!childFragmentManager.isStateSaved) {
            childFragmentManager.commit {
                // Looks up whatever child fragment sits in the container; if there is none, the
                // transaction commits with no operations.
                childFragmentManager.findFragmentById(ResourceIds.detailsFragmentContainer)?.let {
                    remove(it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Hands over the current lifecycle on every resume, before the banner is placed.
        adModule.setLifecycle(lifecycle)

        adContainer.visibility = adModule.placeBannerAd(adContainer).visibleOrGone()
        // Copies the container's visibility, so it must run after the line above; the divider is
        // shown only together with the ad.
        dividerAdDetailsFragment.visibility = adContainer.visibility
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adContainer = view.findViewById(ResourceIds.adContainer)
        dividerAdDetailsFragment = view.findViewById(ResourceIds.dividerAdDetailsFragment)

        // A null map item leaves the container empty. The when has no else branch, so every map
        // item subtype must be listed here; any other coloured item is a weather alert.
        viewModel.mapItem?.let { mapItem ->
            val fragment: Fragment = when (mapItem) {
                is AirmetSigmet -> AirmetDetailsFragment()

                is Earthquake -> EarthquakeDetailsFragment()

                is Cyclone,
                is HistoricalHurricane -> HurricaneDetailsFragment()

                is PowerOutageArea,
                is PowerOutageNearby -> PowerOutageDetailsFragment()

                is Tfr -> TfrDetailsFragment()

                is TropicalWeatherOutlook -> TwoDetailsFragment()

                is Warning,
                is HurricaneLocalStatement,
                is SpecialWeatherStatement,
                is ColoredMapItem -> WeatherAlertDetailsFragment()

                is Wildfire -> WildfireDetailsFragment()
            }
            // Replaces the detail fragment restored after a recreation, so only one is shown.
            childFragmentManager.commit {
                replace(ResourceIds.detailsFragmentContainer, fragment)
            }
        }

        // Bound to the view lifecycle, so the observer stops when the view is destroyed and a
        // recreated view registers only one observer; each emitted value becomes the title text.
        viewModel.details.observe(viewLifecycleOwner) { title ->
            titleBar.setTitleText(title!!)
        }
    }
}
