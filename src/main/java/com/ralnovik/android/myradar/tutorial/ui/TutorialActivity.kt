/*
 * Shows a five-page swipeable tutorial in which a Next button moves forward and becomes Done on
 * the last page, while a separate Done button can end it early. The static launch call stores a
 * preference flag, then starts this activity with an onboarding extra. isOnboardingShown checks
 * that flag by asking hasPref whether the key exists, not by reading its boolean value. When the
 * extra is set, finishing also opens the main activity. A page-change callback keeps currentPage
 * up to date, and both buttons rely on it.
 */
package com.ralnovik.android.myradar.tutorial.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.prefs.PrefViewModel
import com.ralnovik.android.myradar.prefs.model.booleanKey
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import logging.Logger

class TutorialActivity : AppCompatActivity() {
    companion object {
        /**
         * The same key is written by launch and checked by isOnboardingShown.
         */
        private val tutorialShownKey = booleanKey("tutorial_shown_key")
        fun isOnboardingShown(prefViewModel: PrefViewModel) =
            prefViewModel.hasPref(tutorialShownKey)

        /**
         * The flag is stored before the activity starts, so it stays set even if the user leaves
         * the tutorial without finishing it.
         */
        fun launch(context: Context, prefViewModel: PrefViewModel) {
            // record that we've shown the tutorial
            prefViewModel.setBoolean(tutorialShownKey, true)

            // hand off to the tutorial activity
            context.startActivity(
                Intent(context, TutorialActivity::class.java).apply {
                    // This name must match the one read in onCreate, or finishing will not open
                    // the main activity.
                    putExtra("isOnboarding", true)
                }
            )
        }
    }

    /**
     * These are lazy so getString runs only after the activity is attached, not while it is being
     * constructed.
     */
    private val doneText by lazy { getString(StringRes.tutorialDone) }
    private val nextText by lazy { getString(StringRes.tutorialNext) }

    /**
     * Only onPageSelected updates this value; the Next button and isLastPage read it.
     */
    private var currentPage = 0

    // The pager holds five pages; index 4 is the last one
    private val isLastPage get() = currentPage == 4

    /**
     * When true, finishing opens the main activity instead of just returning to the previous
     * screen.
     */
    private var onboarding = false

    private fun finishOnboarding() {
        if (onboarding) {
            Logger.d("Starting main activity")
            startActivity(Intent(this, MyRadarActivity::class.java))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityTutorial)

        // If the extras are missing or lack the key, this is false.
        onboarding = intent.extras?.getBoolean("isOnboarding") ?: false

        Logger.d("Running onboarding experience")

        val pager: ViewPager2 = findViewById(ResourceIds.tutorialPager)
        val layout: TabLayout = findViewById(ResourceIds.tutorialTabs)

        pager.adapter = PageAdapter(this)
        // The empty configuration lambda leaves every tab without text or icon.
        TabLayoutMediator(layout, pager) { _, _ -> }.attach()

        val nextButton: Button = findViewById(ResourceIds.tutorialNextButton)
        val doneButton: Button = findViewById(ResourceIds.tutorialDoneButton)
        nextButton.setOnClickListener {
            // For example, on page 2 Next moves to page 3, and on page 4 it finishes.
            // setCurrentItem fires onPageSelected, and that callback is what changes currentPage.
            if (isLastPage) finishOnboarding() else pager.setCurrentItem(currentPage + 1)
        }
        doneButton.setOnClickListener { finishOnboarding() }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // On the last page, Next takes over as Done and the separate Done button is hidden;
            // INVISIBLE keeps its layout space, so nothing shifts.
            override fun onPageSelected(position: Int) {
                currentPage = position
                if (isLastPage) {
                    nextButton.text = doneText
                    doneButton.visibility = View.INVISIBLE
                } else {
                    nextButton.text = nextText
                    doneButton.visibility = View.VISIBLE
                }
            }
        })
    }

    inner class PageAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): TutorialFragment =
            TutorialFragment.create(position)

        /**
         * This count has to stay in step with the last index in isLastPage and with the positions
         * handled in TutorialFragment.create.
         */
        override fun getItemCount(): Int = 5
    }
}
