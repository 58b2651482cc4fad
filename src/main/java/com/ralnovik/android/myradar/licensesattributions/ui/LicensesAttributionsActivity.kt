/*
 * Hosts the licenses screen: it starts with the list fragment and swaps in a detail fragment
 * whenever the shared view model's selectedLicense carries a non-blank file name. Back handling
 * and the toolbar up arrow share one callback. That callback closes the activity from the list and
 * returns from a detail screen to the list, restoring the list title.
 */
package com.ralnovik.android.myradar.licensesattributions.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel

class LicensesAttributionsActivity : LicensesAttributionsBaseActivity() {

    private lateinit var fragmentContainer: ViewGroup
    private val viewModel: LicensesAttributionsViewModel by viewModels()
    private val titleResId: Int = StringRes.licensesAttributionsTitle

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes null instead of the saved state, so the fragment manager does not restore earlier
        // fragments before initFragment adds a fresh list.
        super.onCreate(null)

        setContentView(LayoutIds.licensesAttributions)

        fragmentContainer = this@LicensesAttributionsActivity.findViewById(ResourceIds.fragmentContainer)

        initFragment()

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With no back stack entries the activity closes. With one entry the detail is
                // popped and the list title is reset. Any higher count is ignored.
                when (supportFragmentManager.backStackEntryCount) {
                    0 -> finish()
                    1 -> {
                        supportFragmentManager.popBackStack()
                        setTitle(titleResId)
                    }
                }
            }
        })

        // data is handed to the detail fragment as its file name, and name becomes the title. A
        // null or blank data value changes nothing.
        viewModel.selectedLicense.observe(this@LicensesAttributionsActivity, Observer {
            it.data
                .takeIf { name -> !name.isNullOrBlank() }
                ?.let { name ->

                    LicenseAttributionDetailsFragment.newInstance(name)
                        .also { fragment ->
                            supportFragmentManager.beginTransaction()
                                .replace(ResourceIds.fragmentContainer, fragment)
                                .apply {
                                    // This flag comes from the base activity. When it is false the
                                    // detail replaces the list with no back stack entry, so back
                                    // leaves the activity.
                                    if (isAddToBackStackAllowed) {
                                        addToBackStack(null)
                                    }
                                }.commit()
                        }
                    setTitle(it.name)
                }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Sends the up arrow through the same back callback, so both paths behave the same
                // way.
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> false
        }
    }

    private fun initFragment() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(titleResId)
        supportFragmentManager.beginTransaction()
            .add(ResourceIds.fragmentContainer, LicensesAttributionsFragment())
            .commit()
    }

}
