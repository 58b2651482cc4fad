/*
 * Checks that HistoricalCyclonesViewAdapter shows exactly the rows of the latest list passed to
 * setData, as year headers and cyclone rows. A RecyclerView with a linear layout manager sits in a
 * plain activity. The local show() sets the data, runs the main looper, lays the list out and
 * reads the text of each bound row. A second, shorter list must leave none of the first list's
 * rows on screen.
 */
package com.ralnovik.android.myradar.layers.cyclones.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.CycloneUiData
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.HeaderUiData
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The historical cyclones list of the cyclones layer pane: year headers and cyclone rows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoricalCyclonesViewAdapterTest {

    /**
     * Builds a cyclone row that uses its name again as the last argument, with a stock icon and
     * the other fields set to false and null.
     */
    private fun cyclone(name: String, year: String) =
        CycloneUiData(name, year, false, null, android.R.drawable.ic_dialog_info, name)

    @Test
    fun dataSetAgainReplacesTheShownRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = HistoricalCyclonesViewAdapter()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)

        fun show(items: List<CycloneListItem>): List<String> {
            // The callback is empty because only the shown rows are checked; the looper is idled
            // next so any update that setData posts is applied before layout.
            adapter.setData(items, null) {}
            shadowOf(Looper.getMainLooper()).idle()
            // An exact 1080×1920 size is tall enough to bind every row of these short lists, so
            // each child index has a bound view holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return (0 until list.childCount).map { position ->
                val row = list.findViewHolderForAdapterPosition(position)!!.itemView
                (row.findViewById<TextView>(R.id.headerTitle) ?: row.findViewById(R.id.cycloneName)).text.toString()
            }
        }

        show(listOf(HeaderUiData("2005"), cyclone("Katrina", "2005"), cyclone("Rita", "2005")))
        // The same list comes again when the pane starts again, here with another year.
        assertEquals(listOf("2004", "Ivan"), show(listOf(HeaderUiData("2004"), cyclone("Ivan", "2004"))))
    }
}
