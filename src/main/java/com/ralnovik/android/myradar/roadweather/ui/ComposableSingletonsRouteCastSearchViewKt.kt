/*
 * Holds three composable lambdas as single shared instances, so callers reuse the same function
 * objects across recompositions. One is a column showing RouteButton once for each of four
 * RouteButtonState values, with empty click handlers. One is a text showing the linkButtonLabel
 * string, and one is an image drawing a Painter passed in by the caller. Each lambda wraps its
 * body in trace start and end calls, made only while tracing is active. The first two skip their
 * bodies when the composer is skipping and their changed flags match, while the image lambda has
 * no such check and runs on every call.
 */
package com.ralnovik.android.myradar.roadweather.ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.h0_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.roadweather.viewmodel.RouteButtonState
import com.ralnovik.android.myradarpro.R.string as StringRes

internal object ComposableSingletonsRouteCastSearchViewKt {
    /**
     * The column node is emitted directly through the composer rather than through a Column call,
     * so the group and node calls below must stay balanced in the order shown.
     */
    val routeCastSearchContent: (Composer, Int) -> Any? = ComposableLambdaKt.composableLambdaInstance(
        807715697,
        false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // The key here matches the one given to composableLambdaInstance, which ties
                    // the trace events to this lambda.
                    ComposerKt.traceEventStart(807715697, changed, -1, "com.ralnovik.android.myradar.roadweather.ui.ComposableSingletons\$RouteCastSearchViewKt.lambda-1.<anonymous> (RouteCastSearchView.kt:85)")
                }

                // Column with 8dp spacing, laid out by hand, holding one route button per state
                val horizontalAlignment = Alignment.Companion.f()
                val verticalArrangement = Arrangement.spacedBy(8.dp)
                composer.startReplaceableGroup(-483455358)
                val modifier = Modifier
                // The spacing and alignment reach the node only through this measure policy, which
                // is set on the node below.
                val measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val localMap = composer.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val materializer = LayoutKt.modifierMaterializerOf(modifier)
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // On first composition a new node is built from the factory, and on later passes
                // the existing node is reused and only its properties are updated.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                val nodeComposer = updater.composer
                // The key hash is written to the node only on insert or when it differs from the
                // remembered value, so an unchanged hash is not reapplied on every recomposition.
                if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                    nodeComposer.updateRememberedValue(compositeKeyHash)
                    nodeComposer.apply(compositeKeyHash, setCompositeKeyHash)
                }
                materializer(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)

                // The composer tells these buttons apart by call position, so reordering these
                // lines changes which slot each state occupies between recompositions.
                RouteButton(null, RouteButtonState.CalculatingRoute, {}, composer, 432, 1)
                RouteButton(null, RouteButtonState.Invisible, {}, composer, 432, 1)
                RouteButton(null, RouteButtonState.LoadingForecast, {}, composer, 432, 1)
                RouteButton(null, RouteButtonState.Ready, {}, composer, 432, 1)

                // This closes the content group, the node and then the two outer groups, mirroring
                // the opening order, and dropping or reordering one would leave the composer's
                // group stack unbalanced.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        },
    )

    val linkButtonText: (h0_2, Composer, Int) -> Any? = ComposableLambdaKt.composableLambdaInstance(
        920235954,
        false,
        { linkButtonScope: h0_2, composer: Composer, changed: Int ->
            if ((changed and 0b0101_0001) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(920235954, changed, -1, "com.ralnovik.android.myradar.roadweather.ui.ComposableSingletons\$RouteCastSearchViewKt.lambda-2.<anonymous> (RouteCastSearchView.kt:193)")
                }

                // The label is looked up through stringResource each time the body runs, and every
                // other Text argument is left at its default.
                TextKt.Text(StringResources_androidKt.stringResource(StringRes.linkButtonLabel, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)

                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            }
        },
    )

    val imageIcon: (Painter, Composer, Int) -> Any? = ComposableLambdaKt.composableLambdaInstance(
        -1662602933,
        false,
        { painter: Painter, composer: Composer, changed: Int ->
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1662602933, changed, -1, "com.ralnovik.android.myradar.roadweather.ui.ComposableSingletons\$RouteCastSearchViewKt.lambda-3.<anonymous> (RouteCastSearchView.kt:234)")
            }

            // The modifier starts from 8dp padding, which is then passed to SizeKt.v with 24dp.
            ImageKt.Image(
                painter = painter,
                contentDescription = "",
                modifier = SizeKt.v(PaddingKt.padding(Modifier, 8.dp), 24.dp),
                alignment = null,
                contentScale = null,
                alpha = 0.0f,
                colorFilter = null,
                composer,
                440,
                120,
            )

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        },
    )
}
