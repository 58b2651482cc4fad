package com.ralnovik.android.myradar.layers.cyclones

/**
 * Rows of one list: year header rows and individual cyclone rows, told apart by subtype.
 */
sealed class CycloneListItem {

    /**
     * Describes the header of a year grouping.
     */
    data class HeaderUiData(val yearString: String) : CycloneListItem()

    /**
     * Describes an individual cyclone entry
     */
    data class CycloneUiData(
        val title: String,
        val subtitle: String,
        var isCheckIconVisible: Boolean,
        val iconTintColor: Int?,
        val cycloneIconResId: Int,
        val id: String
    ) : CycloneListItem()
}
