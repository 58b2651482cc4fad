/*
 * Two objects hold fixed composable lambdas, each created once when its object initializes and
 * then reused on every access. Some lambdas call LightningNotifDialogView or
 * RoadWeatherNotifDialogView with a hard-coded message and empty callbacks. In the lightning
 * object, each even-numbered lambda passes PreviewPrefProvider a map of the two lightning
 * preference keys together with the odd-numbered lambda just above it as content. The RowScope
 * lambdas each resolve one string resource through StringResolver and render it with Text. Every
 * lambda uses the same guard shape: it either runs its body with optional tracing or calls
 * composer.I() instead.
 */
package com.ralnovik.android.myradar.notifications.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.text.style.TextAlign
import com.ralnovik.android.myradar.preferences.compose.PreviewPrefProvider
import com.ralnovik.android.tectonic.PrefKeys
import com.ralnovik.android.myradarpro.R.string as ButtonLabels
import resources.StringResolver
import com.ralnovik.android.myradarpro.R.string as StringResources

// Singleton composable lambdas for the lightning dialog previews and its button contents.
internal object `ComposableSingletons$LightingNotifDialogViewKt` {
    /**
     * The key -1638341474 given to composableLambdaInstance is the same key passed to
     * traceEventStart below, and the false argument is its tracked flag. Every other lambda
     * follows this pattern with its own key, so a key changed in one place must also be changed in
     * the other.
     */
    val `lambda-1`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1638341474, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            // Tracing starts only when ComposerKt.G() returns true, and the same check guards
            // ComposerKt.R() after the dialog call, so the start and the R() call are always made
            // under matching conditions. The -1 fills the second flags argument.
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-1638341474, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-1.<anonymous> (LightingNotifDialogView.kt:42)")
            }
            // The lightning dialog receives a fixed message and three empty lambdas, so any
            // callback it fires does nothing. 3510 is forwarded as a constant trailing int and
            // does not depend on changed.
            LightningNotifDialogView(
                "Lightning detected near your last known location. Remain sheltered for 30 min AFTER hearing any thunder.",
                { },
                { },
                { },
                composer,
                3510
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            // This path is reached only when the masked flags equal 2 and composer.h() returned
            // true; on it the dialog is not called at all.
            composer.I()
        }
    }

    /**
     * This wrapper for lambda-1 uses the same guard and tracing pattern with its own key.
     */
    val `lambda-2`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1036728750, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(1036728750, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-2.<anonymous> (LightingNotifDialogView.kt:38)")
            }
            // The map pairs effect status false with markers status true, and lambda-1 is the
            // content argument. The property is read each time this block runs, not while the
            // object is initializing, so declaration order within the object does not affect it.
            // 56 is forwarded as a constant trailing int.
            PreviewPrefProvider(
                mapOf(
                    PrefKeys.getLightingEffectStatus() to false,
                    PrefKeys.getLightingMarkersStatus() to true
                ),
                `ComposableSingletons$LightingNotifDialogViewKt`.`lambda-1`,
                composer,
                56
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Apart from its key and trace text, this is a copy of lambda-1; lambda-4 passes it as its
     * content.
     */
    val `lambda-3`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1736285429, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(1736285429, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-3.<anonymous> (LightingNotifDialogView.kt:57)")
            }
            LightningNotifDialogView(
                "Lightning detected near your last known location. Remain sheltered for 30 min AFTER hearing any thunder.",
                { },
                { },
                { },
                composer,
                3510
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * This wrapper for lambda-3 follows the lambda-2 pattern with its own key.
     */
    val `lambda-4`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1050801669, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(1050801669, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-4.<anonymous> (LightingNotifDialogView.kt:53)")
            }
            // Here both preference keys map to false, the one wrapper in this object where effect
            // status and markers status are both off.
            PreviewPrefProvider(
                mapOf(
                    PrefKeys.getLightingEffectStatus() to false,
                    PrefKeys.getLightingMarkersStatus() to false
                ),
                `ComposableSingletons$LightingNotifDialogViewKt`.`lambda-3`,
                composer,
                56
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Same message and empty callbacks as lambda-1; lambda-6 passes it as its content.
     */
    val `lambda-5`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-783268466, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-783268466, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-5.<anonymous> (LightingNotifDialogView.kt:72)")
            }
            LightningNotifDialogView(
                "Lightning detected near your last known location. Remain sheltered for 30 min AFTER hearing any thunder.",
                { },
                { },
                { },
                composer,
                3510
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * This wrapper for lambda-5 is built like lambda-2 but has its own key.
     */
    val `lambda-6`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1498117506, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-1498117506, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-6.<anonymous> (LightingNotifDialogView.kt:68)")
            }
            // Here both preference keys map to true, the combination opposite to lambda-4.
            PreviewPrefProvider(
                mapOf(
                    PrefKeys.getLightingEffectStatus() to true,
                    PrefKeys.getLightingMarkersStatus() to true
                ),
                `ComposableSingletons$LightingNotifDialogViewKt`.`lambda-5`,
                composer,
                56
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Same dialog call as lambda-1; lambda-8 passes it as its content.
     */
    val `lambda-7`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-938995765, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-938995765, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-7.<anonymous> (LightingNotifDialogView.kt:87)")
            }
            LightningNotifDialogView(
                "Lightning detected near your last known location. Remain sheltered for 30 min AFTER hearing any thunder.",
                { },
                { },
                { },
                composer,
                3510
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * This wrapper for lambda-7 uses the same guard and tracing pattern as the other wrappers.
     */
    val `lambda-8`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(383802555, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(383802555, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-8.<anonymous> (LightingNotifDialogView.kt:83)")
            }
            // Effect status true with markers status false completes the fourth distinct pair of
            // values across the wrappers.
            PreviewPrefProvider(
                mapOf(
                    PrefKeys.getLightingEffectStatus() to true,
                    PrefKeys.getLightingMarkersStatus() to false
                ),
                `ComposableSingletons$LightingNotifDialogViewKt`.`lambda-7`,
                composer,
                56
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Same dialog call as lambda-1; lambda-10 passes it as its content.
     */
    val `lambda-9`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-241190554, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-241190554, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-9.<anonymous> (LightingNotifDialogView.kt:102)")
            }
            LightningNotifDialogView(
                "Lightning detected near your last known location. Remain sheltered for 30 min AFTER hearing any thunder.",
                { },
                { },
                { },
                composer,
                3510
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Only the line wrapping differs from the earlier wrappers; the guard and trace calls are the
     * same.
     */
    val `lambda-10`: Function2<Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(1081607766, false) { composer: Composer, changed: Int ->
            if (!((changed and 0xb) == 2 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(1081607766, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-10.<anonymous> (LightingNotifDialogView.kt:98)")
                }
                // This map repeats the false/true combination of lambda-2, so two wrappers supply
                // identical preference values, each with its own content instance.
                PreviewPrefProvider(
                    mapOf(
                        PrefKeys.getLightingEffectStatus() to false,
                        PrefKeys.getLightingMarkersStatus() to true
                    ),
                    `ComposableSingletons$LightingNotifDialogViewKt`.`lambda-9`,
                    composer,
                    56
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }

    /**
     * Three-argument lambdas test changed against 0x51, which keeps bits 0, 4 and 6, and need
     * exactly bit 4 among them. For example, changed = 16 or 20 gives 16, so composer.h() is
     * consulted, while changed = 17 gives 17 and the body runs. Bits 1 to 3 fall outside the mask
     * and never affect the test; the RowScope argument itself is never read.
     */
    val `lambda-11`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(241696580, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                // The trace start is paired with ComposerKt.R() under the same ComposerKt.G()
                // check, as in the two-argument lambdas.
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(241696580, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-11.<anonymous> (LightingNotifDialogView.kt:168)")
                }
                // secondaryButtonLabel is resolved on every run of the body by passing composer
                // and 0 to StringResolver. StringResources and ButtonLabels are both aliases of
                // the same R.string, so all three labels come from one resource table. The other
                // Text arguments are null, 0 or false apart from the TextAlign value, and 130558
                // is forwarded as the final int.
                TextKt.Text(
                    StringResolver.resolve(StringResources.secondaryButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null,
                    TextAlign.h(TextAlign.b.a()),
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 130558
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }

    /**
     * Built like lambda-11, with its own key and a different resource.
     */
    val `lambda-12`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(1424387765, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(1424387765, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-12.<anonymous> (LightingNotifDialogView.kt:181)")
                }
                // Apart from primaryButtonLabel replacing secondaryButtonLabel, the arguments
                // match lambda-11, including the TextAlign value and 130558.
                TextKt.Text(
                    StringResolver.resolve(ButtonLabels.primaryButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null,
                    TextAlign.h(TextAlign.b.a()),
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 130558
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }

    /**
     * Same guard and trace pattern as lambda-11 and lambda-12.
     */
    val `lambda-13`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(-1066124301, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(-1066124301, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$LightingNotifDialogViewKt.lambda-13.<anonymous> (LightingNotifDialogView.kt:193)")
                }
                // Unlike lambda-11 and lambda-12, this passes null where they pass a TextAlign
                // value, and it forwards 131070 rather than 130558 as the final int.
                TextKt.Text(
                    StringResolver.resolve(ButtonLabels.linkButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }
}

// Singleton composable lambdas for the road weather dialog previews and its button contents.
internal object `ComposableSingletons$RoadWeatherNotifDialogViewKt` {
    /**
     * The road weather lambdas repeat the guard and tracing pattern of the lightning ones; only
     * the content and keys differ.
     */
    val `lambda-1`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1373962224, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(1373962224, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$RoadWeatherNotifDialogViewKt.lambda-1.<anonymous> (RoadWeatherNotifDialogView.kt:37)")
            }
            // This passes false as the second argument and four empty lambdas, one more than the
            // lightning dialog takes. 224694 is forwarded as a constant trailing int in both road
            // weather dialog calls.
            RoadWeatherNotifDialogView(
                "Drive with caution! Weather conditions are favorable for icy roads and bridges in your area.",
                false,
                { },
                { },
                { },
                { },
                composer,
                224694
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * Within this object, neither road weather dialog lambda is wrapped in PreviewPrefProvider;
     * each calls the dialog directly.
     */
    val `lambda-2`: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-95945333, false) { composer: Composer, changed: Int ->
        if (!((changed and 0xb) == 2 && composer.h())) {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-95945333, changed, -1,
                    "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$RoadWeatherNotifDialogViewKt.lambda-2.<anonymous> (RoadWeatherNotifDialogView.kt:47)")
            }
            // Identical to lambda-1 except for true as the second argument, so the two lambdas
            // together cover both values of that flag with the same message.
            RoadWeatherNotifDialogView(
                "Drive with caution! Weather conditions are favorable for icy roads and bridges in your area.",
                true,
                { },
                { },
                { },
                { },
                composer,
                224694
            )
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        } else {
            composer.I()
        }
    }

    /**
     * This uses the 0x51 mask test described for the lightning RowScope lambdas.
     */
    val `lambda-3`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(541267325, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(541267325, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$RoadWeatherNotifDialogViewKt.lambda-3.<anonymous> (RoadWeatherNotifDialogView.kt:104)")
                }
                // Same resource and Text arguments as lightning lambda-11, so a change to one
                // label's styling has to be repeated here to keep the two dialogs alike.
                TextKt.Text(
                    StringResolver.resolve(StringResources.secondaryButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null,
                    TextAlign.h(TextAlign.b.a()),
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 130558
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }

    /**
     * Built like lambda-3, with its own key.
     */
    val `lambda-4`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(1437062892, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(1437062892, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$RoadWeatherNotifDialogViewKt.lambda-4.<anonymous> (RoadWeatherNotifDialogView.kt:117)")
                }
                // Same as lightning lambda-12: primaryButtonLabel with the TextAlign value and
                // 130558.
                TextKt.Text(
                    StringResolver.resolve(ButtonLabels.primaryButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null,
                    TextAlign.h(TextAlign.b.a()),
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 130558
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                composer.I()
            }
        }

    /**
     * Built like lambda-3, with its own key.
     */
    val `lambda-5`: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaKt.composableLambdaInstance(-2092694546, false) { _: RowScope, composer: Composer, changed: Int ->
            if (!((changed and 0x51) == 16 && composer.h())) {
                if (ComposerKt.G()) {
                    ComposerKt.traceEventStart(-2092694546, changed, -1,
                        "com.ralnovik.android.myradar.notifications.ui.ComposableSingletons\$RoadWeatherNotifDialogViewKt.lambda-5.<anonymous> (RoadWeatherNotifDialogView.kt:129)")
                }
                // Like lightning lambda-13, this passes null instead of a TextAlign value and
                // forwards 131070 as the final int.
                TextKt.Text(
                    StringResolver.resolve(ButtonLabels.linkButtonLabel, composer, 0),
                    null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
                if (ComposerKt.G()) {
                    ComposerKt.R()
                }
            } else {
                // As in every lambda here, this path is taken only when the masked test matched
                // and composer.h() returned true, so the label is not resolved and Text is not
                // called.
                composer.I()
            }
        }
}
