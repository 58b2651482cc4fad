/*
 * Turns a dialog model into a ready-to-show DialogFragment by choosing a fragment class from the
 * model's runtime type and then writing the model's size into that fragment's arguments. The
 * fragment is always built first, and only then is the size entry merged in. This order matters
 * because a branch such as the sharing-capture factory can return a fragment that already carries
 * arguments. Callers get a fresh fragment instance on every call, so showing the same model twice
 * produces two separate fragments. A receiving fragment reads the size back from the
 * "dialog_size_key" entry.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.ralnovik.android.myradar.aviation.ui.AirportsOnboardingDialogFragment
import com.ralnovik.android.myradar.dialog.model.AviationInaccurateDialogModel
import com.ralnovik.android.myradar.dialog.model.AirportsOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.model.DialogModel
import com.ralnovik.android.myradar.dialog.model.DeleteAccountDialogModel
import com.ralnovik.android.myradar.dialog.model.DirectionsSearchDialogModel
import com.ralnovik.android.myradar.dialog.model.EarthMapTypesDialogModel
import com.ralnovik.android.myradar.dialog.model.FlightPlanDialogModel
import com.ralnovik.android.myradar.dialog.model.IndexedDialogModel
import com.ralnovik.android.myradar.dialog.model.LightningNotifDialogModel
import com.ralnovik.android.myradar.dialog.model.LocationSearchDialogModel
import com.ralnovik.android.myradar.dialog.model.MapItemSelectDialogModel
import com.ralnovik.android.myradar.dialog.model.MotdDialogModel
import com.ralnovik.android.myradar.dialog.model.MyDrivesOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.model.NotifOnboardingDialogModel
import com.ralnovik.android.myradar.dialog.model.PerStationInfoDialogModel
import com.ralnovik.android.myradar.dialog.model.PhotosAccountDeletedDialogModel
import com.ralnovik.android.myradar.dialog.model.PhotosAddPhotoBottomSheetDialogModel
import com.ralnovik.android.myradar.dialog.model.PlayServicesDisabledDialogModel
import com.ralnovik.android.myradar.dialog.model.PlayServicesUpdateDialogModel
import com.ralnovik.android.myradar.dialog.model.PremiumOfferDialogModel
import com.ralnovik.android.myradar.dialog.model.PromoBannerDialogModel
import com.ralnovik.android.myradar.dialog.model.RainNotifDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeFeedbackDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeIntroDialogModel
import com.ralnovik.android.myradar.dialog.model.RateMeRatingDialogModel
import com.ralnovik.android.myradar.dialog.model.RoadWeatherNotifDialogModel
import com.ralnovik.android.myradar.dialog.model.SharingCaptureDialogModel
import com.ralnovik.android.myradar.dialog.model.SharingIntroDialogModel
import com.ralnovik.android.myradar.dialog.model.SignOutDialogModel
import com.ralnovik.android.myradar.dialog.model.TripItDialogModel
import com.ralnovik.android.myradar.historicalradar.ui.HistoricalMapTypesDialog
import com.ralnovik.android.myradar.notifications.ui.fragment.LightningNotifDialogFragment
import com.ralnovik.android.myradar.notifications.ui.fragment.RoadWeatherNotifDialogFragment
import com.ralnovik.android.myradar.photos.ui.view.PhotosAccountAccountDeletedDialogFragment
import com.ralnovik.android.myradar.photos.ui.view.PhotosAccountDeletionFinalWarningDialogFragment
import com.ralnovik.android.myradar.photos.ui.view.PhotosSignOutDialogFragment

/**
 * Extension on DialogModel, so any model can produce its own fragment with
 * model.createDialogFragment(). The when picks the fragment, and the apply block runs on whichever
 * fragment was picked before it is returned. A model type with no matching branch never reaches
 * the apply block, because the else branch throws first.
 */
fun DialogModel.createDialogFragment(): DialogFragment {
    // This when is used as a value; a DialogModel subtype without a branch here throws. Some
    // fragments serve several models: the three RateMe models share RateMeDialogFragment, and
    // location and directions search share LocationSearchDialogFragment. Only the sharing-capture
    // branch passes data through a factory method.
    val dialogFragment: DialogFragment = when (this) {
        is PerStationInfoDialogModel -> PerStationInfoDialogFragment()
        is AirportsOnboardingDialogModel -> AirportsOnboardingDialogFragment()
        is MotdDialogModel -> MotdDialogFragment()
        is IndexedDialogModel -> NoLocationDialogFragment()
        is AviationInaccurateDialogModel -> AviationInaccurateDialogFragment()
        is PlayServicesDisabledDialogModel -> PlayServicesDisabledDialogFragment()
        is PlayServicesUpdateDialogModel -> PlayServicesUpdateDialogFragment()
        is NotifOnboardingDialogModel -> NotifOnboardingDialogFragment()
        is RainNotifDialogModel -> RainNotifDialogFragment()
        is TripItDialogModel -> TripItSignInDialogFragment()
        is RateMeIntroDialogModel,
        is RateMeRatingDialogModel,
        is RateMeFeedbackDialogModel -> RateMeDialogFragment()
        is SharingIntroDialogModel -> SharingIntroBottomSheetDialogFragment()
        is SharingCaptureDialogModel -> SharingCaptureDialogFragment.newInstance(enabled)
        is FlightPlanDialogModel -> FlightPlanDialogFragment()
        is LocationSearchDialogModel -> LocationSearchDialogFragment()
        is DirectionsSearchDialogModel -> LocationSearchDialogFragment()
        is MyDrivesOnboardingDialogModel -> MyDrivesOnboardingDialogFragment()
        is EarthMapTypesDialogModel -> HistoricalMapTypesDialog()
        is MapItemSelectDialogModel -> MapItemSelectDialogFragment()
        is PhotosAccountDeletedDialogModel -> PhotosAccountAccountDeletedDialogFragment()
        is DeleteAccountDialogModel -> PhotosAccountDeletionFinalWarningDialogFragment()
        is SignOutDialogModel -> PhotosSignOutDialogFragment()
        is PhotosAddPhotoBottomSheetDialogModel -> AddPhotoBottomSheetDialogFragment()
        is PremiumOfferDialogModel -> PremiumOfferDialogFragment()
        is RoadWeatherNotifDialogModel -> RoadWeatherNotifDialogFragment()
        is LightningNotifDialogModel -> LightningNotifDialogFragment()
        is PromoBannerDialogModel -> DialogFragment()
        else -> throw IllegalArgumentException("No dialog fragment for $this")
    }.apply {
        // The size is merged into an existing Bundle rather than replacing it, so arguments
        // already set by a factory such as newInstance survive. When the fragment has no arguments
        // yet (arguments is null), the elvis branch creates a new Bundle holding only the size
        // entry.
        arguments = arguments?.apply {
            // Inside this inner apply, plain "this" is the Bundle, and in the outer apply it is
            // the fragment, so the label is the only way to reach the model's size. The size is
            // stored as an enum ordinal, so the reader must decode it with the same constant
            // order. For example, a size that is the third constant is stored as 2, and reordering
            // the enum's constants would change what an already-stored 2 means.
            putInt("dialog_size_key", this@createDialogFragment.size.ordinal)
        } ?: bundleOf("dialog_size_key" to this@createDialogFragment.size.ordinal)
    }

    // Always non-null here, because every path through the when either yields a fragment or
    // throws.
    return dialogFragment
}
