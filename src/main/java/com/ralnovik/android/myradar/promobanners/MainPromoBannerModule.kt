/*
 * Hooks into the activity's lifecycle so that, when the activity reaches onCreate, the main promo
 * banner Compose content is placed into the layout's banner ComposeView.
 */
package com.ralnovik.android.myradar.promobanners

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.res.R

class MainPromoBannerModule(private val appCompatActivity: AppCompatActivity) {
    init {
        appCompatActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The lookup waits for onCreate, so the view must exist in the activity's content
                // by then.
                val composeView: ComposeView = appCompatActivity.findViewById(R.id.mainBannerComposeView)

                composeView.setContent {
                    showMainPromoBanner(appCompatActivity)
                }
            }
        })
    }
}
