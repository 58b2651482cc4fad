/*
 * A horizontal four-page pager with a matching radio-button tab strip and a subtitle line, kept in
 * step in both directions. Checking a tab scrolls the list to that page and updates the subtitle.
 * Scrolling the list checks the tab of the first fully visible page and updates the subtitle,
 * detaching the tab listener meanwhile to avoid a feedback loop. setForecast forwards data to
 * ForecastAdapter, which rebinds all four pages.
 */
package com.ralnovik.android.myradar.forecast.ui.view.detailedday

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.ralnovik.android.myradar.forecast.model.forecast.Forecast
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

class DetailedDayForecast(context: Context) : ConstraintLayout(context) {

    private val tabGroup: RadioGroup
    private val firstTab: RadioButton
    private val secondTab: RadioButton
    private val thirdTab: RadioButton
    private val fourthTab: RadioButton

    /**
     * Resolved on first access, from the first scroll or tab check, not at construction; index i
     * holds the subtitle for page i.
     */
    private val subtitleTextsLazy = lazy {
        listOf(
            context.getString(StringRes.subtitleFirstTab),
            context.getString(StringRes.subtitleSecondTab),
            context.getString(StringRes.subtitleThirdTab),
            context.getString(StringResources.subtitleFourthTab)
        )
    }

    private val subtitleTexts: List<String> by subtitleTextsLazy

    private val subtitleView: TextView
    private val forecastList: RecyclerView

    /**
     * Declared above init so it is already assigned when init registers it, because properties and
     * init blocks run in textual order.
     */
    private val checkListener = RadioGroup.OnCheckedChangeListener(::onTabChecked)
    private val adapter: ForecastAdapter
    private val layoutManager: LinearLayoutManager
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Returns -1 while a swipe leaves no page fully on screen; the next line ignores that,
            // so the tab and subtitle keep their last state.
            val i = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (i < 0) return
            // Positions map to tabs one to one; any other position falls back to the first tab.
            val tabCheck = when (i) {
                1 -> ResourceIds.radioTabSecond
                2 -> ResourceIds.radioTabThird
                3 -> ResourceIds.radioTabFourth
                else -> ResourceIds.radioTabFirst
            }
            subtitleView.text = subtitleTexts.getOrElse(i) { "" }
            // Select the tab without triggering onTabChecked
            tabGroup.apply {
                // Without detaching, check() would reach onTabChecked, which calls
                // forecastList.scrollToPosition from inside this scroll callback.
                setOnCheckedChangeListener(null)
                check(tabCheck)
                setOnCheckedChangeListener(checkListener)
            }
        }
    }

    init {
        val layout = View.inflate(context, LayoutIds.detailedDayForecast, this)
        tabGroup = layout.findViewById(ResourceIds.radioGroupTabs)
        firstTab = layout.findViewById(ResourceIds.radioTabFirst)
        secondTab = layout.findViewById(ResourceIds.radioTabSecond)
        thirdTab = layout.findViewById(ResourceIds.radioTabThird)
        fourthTab = layout.findViewById(ResourceIds.radioTabFourth)

        subtitleView = layout.findViewById(ResourceIds.textSubtitle)
        forecastList = layout.findViewById(ResourceIds.recyclerDetailedDay)

        tabGroup.apply {
            setOnCheckedChangeListener(checkListener)
        }

        adapter = ForecastAdapter(context)
        // Horizontal and not reversed, so page 0 is the leftmost page and matches the first tab.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        forecastList.apply {
            layoutManager = this@DetailedDayForecast.layoutManager
            adapter = this@DetailedDayForecast.adapter
            // Snaps each fling to a single page, so a page ends up fully visible for the scroll
            // listener.
            PagerSnapHelper().attachToRecyclerView(this)
            setHasFixedSize(true)
            addOnScrollListener(scrollListener)
        }
    }

    private fun onTabChecked(radioGroup: RadioGroup, checkedId: Int) {
        // An unknown id, or -1 when the group is cleared, maps to page 0.
        val i = when (checkedId) {
            ResourceIds.radioTabFirst -> 0
            ResourceIds.radioTabSecond -> 1
            ResourceIds.radioTabThird -> 2
            ResourceIds.radioTabFourth -> 3
            else -> 0
        }
        // Jumps straight to the page without animation.
        forecastList.scrollToPosition(i)
        subtitleView.text = subtitleTexts.getOrElse(i) { "" }
    }

    fun setForecast(forecast: Forecast) {
        adapter.setForecast(forecast)
    }
}
