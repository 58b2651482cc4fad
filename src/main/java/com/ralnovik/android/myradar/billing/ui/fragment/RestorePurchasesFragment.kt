/*
 * Restores purchases through the activity-scoped SubscriptionNavViewModel as soon as its view is
 * created. It then shows either the restored list or a "no purchases" message. onViewCreated binds
 * the views, builds the adapter and starts observing the entitlement LiveData before calling
 * restorePurchases, so a Restored state emitted in reply finds everything ready. Only
 * BillingUiState.Restored changes the screen, and both of its outcomes hide the spinner group and
 * reveal the restored group.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.products.PurchaseRecord
import app.billing.products.BillingUiState
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

@AndroidEntryPoint
class RestorePurchasesFragment : Hilt_RestorePurchasesFragment() {

    /**
     * Scoping to the activity shares one view model instance with the other fragments of the same
     * activity.
     */
    private val viewModelLazy = activityViewModels<SubscriptionNavViewModel>()
    /**
     * Resolving through the lazy delegate means the view model is fetched on first use, not at
     * construction.
     */
    private val viewModel: SubscriptionNavViewModel
        get() = viewModelLazy.value

    /**
     * These lateinit views are assigned in onViewCreated and setupRecyclerView; touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var textRestoreAnnounce: TextView
    private lateinit var restoreSpinnerGroup: Group
    private lateinit var showRestoredGroup: Group
    private lateinit var recyclerAdapter: PurchaseAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.restorePurchases, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(ResourceIds.recyclerView)
        textRestoreAnnounce = view.findViewById(ResourceIds.textRestoreAnnounce)
        restoreSpinnerGroup = view.findViewById(ResourceIds.restoreSpinnerGroup)
        showRestoredGroup = view.findViewById(ResourceIds.showRestoredGroup)

        view.findViewById<Button>(ResourceIds.backButton).setOnClickListener {
            // Routes the back button through the activity's back dispatcher, so it behaves like
            // system back. It does nothing while the fragment is detached and activity is null.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        // LinkMovementMethod makes links inside this text clickable.
        view.findViewById<TextView>(ResourceIds.linkText).movementMethod = LinkMovementMethod.getInstance()

        setupRecyclerView()
        observeBillingStateChanges()

        // Must follow setupRecyclerView and observeBillingStateChanges; otherwise a result could
        // arrive before the adapter or observer exists.
        viewModel.restorePurchases()
    }

    private fun observeBillingStateChanges() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so callbacks
        // never reach views from an old layout.
        viewModel.getEntitlement().observe(viewLifecycleOwner) { entitlement ->
            when (entitlement) {
                is BillingUiState.Restored -> {
                    val purchases = entitlement.purchases
                    // A null list and an empty list both lead to the "no purchases" message.
                    if (!purchases.isNullOrEmpty()) showPurchases(purchases)
                    else showNoPurchases()
                }
                else -> {}
            }
        }
    }

    private fun showNoPurchases() {
        // The list is hidden so only the message shows.
        recyclerView.isGone = true
        textRestoreAnnounce.setText(StringRes.noPurchases)

        restoreSpinnerGroup.isGone = true
        showRestoredGroup.isGone = false
    }

    private fun showPurchases(purchaseList: List<PurchaseRecord>) {
        textRestoreAnnounce.setText(StringRes.purchasesRestored)
        recyclerView.isGone = false
        // Hands the records to the adapter, which notifies them as inserted from position 0.
        recyclerAdapter.setItems(purchaseList)

        restoreSpinnerGroup.isGone = true
        showRestoredGroup.isGone = false
    }

    private fun setupRecyclerView() {
        // Passes the fragment's context, which may be null; the adapter then leaves subtitles
        // blank.
        recyclerAdapter = PurchaseAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = recyclerAdapter
    }
}
