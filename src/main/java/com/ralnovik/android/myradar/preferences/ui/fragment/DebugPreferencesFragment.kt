/*
 * Debug settings screen: it inflates the debug layout, shows the device guid as a row with a
 * "Copied" toast on click, and wires two free-text preferences for notification tags and a lat/lon
 * location. Each text preference reads its stored string from prefViewModel at setup, keeps it in
 * a field, and opens a single-line edit dialog. On OK the dialog writes the text back and updates
 * the row summary. prefRepository must be assigned before onViewCreated runs, or the lateinit read
 * throws.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import com.ralnovik.android.myradar.prefs.model.PrefKey
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.prefs.setEditTextView
import app.prefs.showKeyboardOnFocus
import app.prefs2.DebugPrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.preferences.ui.view.PreferenceView
import com.ralnovik.android.myradar.prefs.PrefRepository
import device.info.AppInfo
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradar.prefs.PrefItem

class DebugPreferencesFragment: Hilt_DebugPreferencesFragment() {

	///region prefs
	override fun getPrefData() = listOf(PrefItem.Entry(DebugPrefs.wuTestEnabled, ResourceIds.debugPrefWUTestEnabled))
	///endregion

	lateinit var prefRepository: PrefRepository

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(LayoutIds.debugPreferences, container, false)
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// device info
		view.findViewById<PreferenceView>(ResourceIds.debugPrefDeviceInfo).apply {
			// AppInfo is the receiver here so that getOrCreateDeviceGuid can be called on
			// prefRepository.
			val debugInfo = with(AppInfo) { prefRepository.getOrCreateDeviceGuid() }
			// The summary adds a hint line under the guid, while the bare guid goes as its own
			// argument; the lambda only shows a toast.
			bind(
				getString(StringRes.deviceInfoTitle),
				"$debugInfo\n( click to copy to clipboard )",
				debugInfo,
				{ Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show() }
			)
		}

		setupDebugTagsPreference(view)
		setupDebugLocationPreference(view)
	}

	/**
	 * Holds the last saved tags and pre-fills the dialog; Cancel leaves it unchanged.
	 */
	var debugNotifTags = ""
	lateinit var debugNotifTagsPrefView: PreferenceView
	fun setupDebugTagsPreference(view: View) {

		debugNotifTags = prefViewModel.getStringValue(DebugPrefs.debugNotifTags)
		debugNotifTagsPrefView = view.findViewById<PreferenceView>(ResourceIds.debugPrefDebugNotifTags).apply {

			setup(
				"Set debug notification tags",
				debugNotifTags
			) {
				val editText = EditText(requireContext()).apply {
					setText(debugNotifTags)
					// Puts the cursor at the end of the old text, e.g. at position 5 for "tag_a".
					setSelection(debugNotifTags.length)
					setSingleLine()
				}
				val dialog = AlertDialog.Builder(requireContext())
					.setTitle("Set debug notification tags")
					.setMessage("E.g. example_tag1, example_tag2")
					.setEditTextView(editText)
					.setPositiveButton(StringRes.ok) { _, _ ->
						debugNotifTags = editText.text?.toString() ?: ""
						// Null text was turned into "", so clearing the field stores the same
						// empty value as the default.
						prefViewModel.setString(DebugPrefs.debugNotifTags, debugNotifTags)
						// setup() only got the value read at setup time, so the summary is refreshed
						// here by hand after saving.
						debugNotifTagsPrefView.setSummary(debugNotifTags)
					}
					.setNegativeButton(StringResources.cancel) { _, _ ->
						// no-op
					}.create()

				dialog.show()
				// Called after show(), once the dialog window exists.
				dialog.showKeyboardOnFocus(editText)
			}
		}
	}

	var debugLocation = ""
	lateinit var debugLocationPrefView: PreferenceView
	fun setupDebugLocationPreference(view: View) {
		debugLocation = prefViewModel.getStringValue(DebugPrefs.debugLatLon)
		debugLocationPrefView = view.findViewById<PreferenceView>(ResourceIds.debugPrefDebugLocation).apply {

			setup(
				"Set debug location",
				debugLocation
			) {
				val editText = EditText(requireContext()).apply {
					setText(debugLocation)
					setSelection(debugLocation.length)
					setSingleLine()
				}
				val dialog = AlertDialog.Builder(requireContext())
					.setTitle("Set debug location")
					.setMessage("E.g. '45.51, 122.65' (first lat then lon)")
					.setEditTextView(editText)
					.setPositiveButton(StringRes.ok) { _, _ ->
						debugLocation = editText.text?.toString() ?: ""
						// The text is stored verbatim without parsing, so "45.51, 122.65" is saved
						// as typed.
						prefViewModel.setString(DebugPrefs.debugLatLon, debugLocation)
						debugLocationPrefView.setSummary(debugLocation)
					}
					.setNegativeButton(StringResources.cancel) { _, _ ->
						// no-op
					}.create()

				dialog.show()
				dialog.showKeyboardOnFocus(editText)
			}
		}
	}

	companion object {
		/**
		 * Defaults for the three debug keys: the test flag is off and both strings are empty.
		 */
		val DEFAULT_VALUES = mapOf<PrefKey, Any>(
			DebugPrefs.wuTestEnabled to false,
			DebugPrefs.debugNotifTags to "",
			DebugPrefs.debugLatLon to "",
		)
	}
}
