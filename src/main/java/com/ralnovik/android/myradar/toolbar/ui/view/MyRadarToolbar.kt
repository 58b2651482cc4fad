/*
 * Inflates a toolbar layout, collects its seven caret buttons into a map keyed by ToolbarButton,
 * and routes their clicks to one listener. That map is the state every later method walks. Carets
 * are shown on one button at a time, enabled state is set per key, and the video entry can be
 * switched between animating and stopped. Subclasses may override compoundLayout to inflate a
 * different layout, but that layout must still contain every id looked up in initView.
 */
package com.ralnovik.android.myradar.toolbar.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradarpro.R

open class MyRadarToolbar : ConstraintLayout {
    lateinit var messageBannerView: MessageBannerView
    lateinit var buttonMap: Map<ToolbarButton, ToolbarCaretImageButton>
    private val compoundLayoutId = R.layout.toolbar_compound_layout

    open val compoundLayout: Int
        get() = compoundLayoutId

    var toolbarButtonClickListener: ((ToolbarButton) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, compoundLayout, this).run {
            messageBannerView = findViewById(R.id.viewMessageBannerToolbar)

            // Each findViewById result is typed as ToolbarCaretImageButton by the map's declared
            // value type.
            buttonMap = mapOf(
                ToolbarButton.LOCATION to findViewById(R.id.imbLocationToolbar),
                ToolbarButton.MAP_TYPES to findViewById(R.id.imbMapsToolbar),
                ToolbarButton.WEATHER_LAYERS to findViewById(R.id.imbLayersToolbar),
                ToolbarButton.VIDEO to findViewById(R.id.imbLottieVideoToolbar),
                ToolbarButton.CAMERA to findViewById(R.id.imbCameraToolbar),
                ToolbarButton.SHARING to findViewById(R.id.imbShareToolbar),
                ToolbarButton.SETTINGS to findViewById(R.id.imbSettingsToolbar)
            )

            buttonMap.forEach { (key, view) ->
                view.setOnClickListener {
                    // The enabled state read here is the inner button's flag. Disabled buttons are
                    // dimmed, and their taps are dropped before they reach the listener.
                    if (view.isEnabled) {
                        toolbarButtonClickListener?.invoke(key)
                    }
                }
            }
        }

        layoutTransition = LayoutTransition()
    }

    fun hideAllCarets() {
        buttonMap.forEach { (_, view) ->
            view.hideCaret()
        }
    }

    /**
     * Tints the caret of the chosen button and hides it on all the others; for example,
     * showCaret(SETTINGS, c) leaves only the settings caret visible.
     */
    fun showCaret(button: ToolbarButton, caretColor: Int) {
        buttonMap.forEach { (key, view) ->
            if (key == button) {
                view.setCaretColor(caretColor)
            } else {
                view.hideCaret()
            }
        }
    }

    /**
     * Buttons missing from the argument keep their current state, and keys with no matching view
     * are ignored.
     */
    fun setButtonEnabledState(buttonStateMap: Map<ToolbarButton, Boolean>) {
        buttonStateMap.forEach { (key, isEnabled) ->
            buttonMap[key]?.setToolbarEnabledState(isEnabled)
        }
    }

    fun setLiveVideoState(isLive: Boolean) {
        val toolbarCaretLottieAnimationView =
            buttonMap[ToolbarButton.VIDEO] as? ToolbarCaretLottieAnimationView
        // Does nothing unless the video view is the Lottie subclass.
        toolbarCaretLottieAnimationView ?: return

        if (isLive) {
            toolbarCaretLottieAnimationView.startAnimation()
        } else {
            toolbarCaretLottieAnimationView.stopAnimation()
        }
    }
}
