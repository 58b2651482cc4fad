/*
 * Fills a RecyclerView with purchase records, one row each: the product description as the title
 * and a "purchased on" line built from the formatted purchase date. setItems swaps in a whole new
 * list. onBindViewHolder then reads rows by position from that list, and getItemCount reports its
 * size.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.products.PurchaseRecord
import com.ralnovik.android.util.TimeFormatting
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

internal class PurchaseAdapter(
    private val context: Context?
) : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

    private var items = listOf<PurchaseRecord>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.purchaseItem, parent, false)
        return PurchaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val purchase = items[position]
        holder.titleView.text = purchase.product.description
        // A null result from date formatting becomes an empty date inside the subtitle; a null
        // context blanks the whole subtitle.
        val formattedDate = TimeFormatting.formatInstantDateTime(purchase.date) ?: ""
        holder.subtitleView.text = context?.getString(StringRes.purchasedOn, formattedDate) ?: ""
    }

    fun setItems(value: List<PurchaseRecord>) {
        items = value
        // Announces the new rows as inserted from position 0. For example, a list of 3 records
        // reports positions 0 through 2.
        notifyItemRangeInserted(0, value.size)
    }

    override fun getItemCount() = items.size

    internal class PurchaseViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val titleView: TextView = item.findViewById(ResourceIds.title)
        val subtitleView: TextView = item.findViewById(ResourceIds.minimum)
    }
}
