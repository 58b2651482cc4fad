package com.ralnovik.android.myradar.whatsnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.ralnovik.android.analytics.Analytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The release notes of this version (WhatsNewView); OK closes it.
 */
@AndroidEntryPoint
class WhatsNewActivity : WhatsNewActivityBase() {

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WhatsNewView(onOkClicked = { finish() })
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WhatsNewActivity::class.java))
        }
    }
}
