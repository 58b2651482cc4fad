/*
 * Creates a tectonic map surface view and keeps it across recompositions, wires it to the
 * preference binding and map interface, and ties its resume and pause to the host lifecycle. A
 * DisposableEffect keyed on the lifecycle and the view adds a LifecycleEventObserver, then removes
 * it when the effect leaves the composition or its keys change. The observer forwards ON_RESUME
 * and ON_PAUSE, calling the caller's callback before the view's own method.
 */
package com.ralnovik.android.myradar.tectonic.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import com.ralnovik.android.common.tectonic.TectonicMapInterface
import com.ralnovik.android.common.tectonic.binding.TectonicBindingProvider
import com.ralnovik.android.tectonic.android.TectonicMapSurfaceView

internal fun mapViewLifecycleObserver(
  view: TectonicMapSurfaceView,
  onResume: () -> Unit,
  onPause: () -> Unit
) = createMapViewLifecycleObserver(view, onResume, onPause)

internal fun createMapViewLifecycleObserver(
  view: TectonicMapSurfaceView,
  onResume: () -> Unit,
  onPause: () -> Unit
) =
  LifecycleEventObserver { _, event ->
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        onResume()
        view.onResume()
      }
      // Only resume and pause are forwarded; every other event, such as ON_DESTROY, falls to the
      // no-op branch.
      Lifecycle.Event.ON_PAUSE -> {
        onPause()
        view.onPause()
      }
      else -> Unit
    }
  }

@Composable
fun rememberMapViewWithLifecycle(
  tectonicBindingProvider: TectonicBindingProvider,
  mapInterface: TectonicMapInterface,
  lifecycleScope: LifecycleCoroutineScope,
  onResume: () -> Unit = {},
  onPause: () -> Unit = {}
): TectonicMapSurfaceView {
  val context = LocalContext.current

  // remember has no keys, so a later provider, interface or scope passed in is not applied to the
  // existing view.
  val mapView = remember {
    TectonicMapSurfaceView(context).apply {
      setPrefDelegate(tectonicBindingProvider)
      setMapDelegate(mapInterface)
      mapInterface.setMapView(this)
      // Registers the view's onPrefChanged as the key-change callback and hands lifecycleScope to
      // the provider along with it.
      tectonicBindingProvider.setTectonicKeyChangeCallback(lifecycleScope, this::onPrefChanged)
    }
  }

  // Makes Composable observe the MapView's Lifecycle and runs onDispose when needed
  val lifecycle = LocalLifecycleOwner.current.lifecycle
  DisposableEffect(lifecycle, mapView) {
    // Creates an observer that triggers our remembered callbacks
    // for sending our MapView the lifecycle events
    val observer = mapViewLifecycleObserver(mapView, onResume, onPause)

    // Adds the observer to the lifecycle
    lifecycle.addObserver(observer)

    // When the effect leaves the Composition, remove the observer
    onDispose {
      lifecycle.removeObserver(observer)
    }
  }

  return mapView
}
