/*
 * Loads historical cyclones on the IO dispatcher and flattens them into list rows: one header per
 * year, followed by that year's cyclones with the latest month first. Each cyclone is mapped to
 * row data by the private builder below.
 */
package com.ralnovik.android.myradar.layers.cyclones.api

import android.graphics.Color
import com.ralnovik.android.common.tectonic.model.mapitems.Hurricane
import com.ralnovik.android.myradar.details.api.HistoricalCycloneApi
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.CycloneUiData
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem.HeaderUiData
import com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclone
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

class HistoricalCycloneDataSource(
    private val historicalCycloneApi: HistoricalCycloneApi
) {

    suspend fun fetchFullHistoricalCycloneList(selectedCycloneId: String?): List<CycloneListItem>? = withContext(Dispatchers.IO) {

        val fullList: MutableList<CycloneListItem> = mutableListOf()

        // A thrown exception or a null response makes the method return null, unlike an empty
        // response, which yields an empty list.
        val historicalCycloneList = runCatching {
            historicalCycloneApi.getHistoricalCyclones()
        }.getOrNull() ?: return@withContext null

        // group the returned list by year
        val groupedByYear = historicalCycloneList.groupBy {
            // Cyclones with no year are grouped under 0, which gives a "0" header. groupBy keeps
            // years in the order they first appear, so the headers are not sorted.
            it.year ?: 0
        }

        groupedByYear.forEach { yearlyCycloneEntry ->

            // iterate over all the keys of the grouped list and append the year header and
            // the cyclone data on the given year

            fullList += mutableListOf<CycloneListItem>().apply {
                add(HeaderUiData(yearlyCycloneEntry.key.toString()))

                yearlyCycloneEntry.value.toMutableList().apply {
                    // Sorts by month, descending; compareValues ranks null lowest, so months 3,
                    // null, 9 become 9, 3, null.
                    if (size > 1) sortWith { o1, o2 -> compareValues(o2.month, o1.month) }
                }.forEach {
                    CycloneUiData(it, selectedCycloneId).let { cycloneUiData ->
                        add(cycloneUiData)
                    }
                }
            }
        }
        return@withContext fullList
    }


    /**
     * The subtitle joins the "MMMM yyyy" date in the default locale (year 2020, month 8 gives
     * "August 2020") with the icon text in parentheses. A missing year or month leaves only a
     * leading space before the parentheses.
     */
    private fun CycloneUiData(
        cyclone: HistoricalCyclone,
        selectedCycloneId: String?
    ): CycloneUiData = CycloneUiData(
        title = (cyclone.displayTitle ?: cyclone.name).orEmpty(),
        subtitle = "${cyclone.year?.let { year ->
            cyclone.month?.let { month ->
                LocalDate.of(year, month,1)
                    .format(DateTimeFormatter.ofPattern("MMMM yyyy"))
            }
        }.orEmpty()} (${cyclone.displayIconText.orEmpty()})",
        isCheckIconVisible = selectedCycloneId?.let {
            cyclone.id == it
        } ?: false,
        iconTintColor = try {
            // An unparseable color is logged and leaves the tint null, which the adapter skips
            // when binding.
            Color.parseColor(cyclone.displayIconColor)
        } catch (e: RuntimeException) {
            Logger.logException(e)
            null
        },
        cycloneIconResId = Hurricane.getGlyphResource(cyclone.displayIconGlyph),
        id = cyclone.id.orEmpty()
    )

}
