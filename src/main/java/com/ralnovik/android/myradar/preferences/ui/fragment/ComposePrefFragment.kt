/*
 * Base fragment whose view is a ComposeView showing the subclass's content inside the app theme
 * and a ComposePrefs wrapper that receives the injected preference repository. Subclasses supply
 * only the content.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.ralnovik.android.myradar.common.ui.theme.MyRadarTheme
import com.ralnovik.android.myradar.preferences.compose.ComposePrefs
import com.ralnovik.android.myradar.prefs.PrefRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
abstract class ComposePrefFragment() : Hilt_ComposePrefFragment() {
    /**
     * Set by Hilt during attach, before onCreateView reads it.
     */
    @Inject
    lateinit var prefRepository: PrefRepository

    abstract val content: @Composable () -> Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        // Disposal follows the view lifecycle rather than the fragment, so the composition ends
        // when the view is destroyed even if the fragment lives on.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                viewLifecycleOwner
            )
        )
        setContent {
            MyRadarTheme {
                ComposePrefs(prefRepository) {
                    content()
                }
            }
        }
    }
}
