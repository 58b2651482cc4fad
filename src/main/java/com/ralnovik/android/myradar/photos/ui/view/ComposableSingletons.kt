/*
 * Holds eleven prebuilt composable lambdas, each drawing one piece of text for the photos dialogs:
 * a button label, a title or a message. Each field is created once by composableLambdaInstance
 * with its own integer key. Each body resolves a string resource through StringResolver.resolve
 * and passes it to TextKt.b with a text style from AppTheme.getTextStyles. The five three-argument
 * lambdas take a RowScope receiver and use the button style, while the six two-argument lambdas
 * use the title or body style. Every body is gated by a bit test on its changed argument together
 * with composer.h().
 */
package com.ralnovik.android.myradar.photos.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.composableLambdaInstance
import com.ralnovik.android.myradar.common.ui.theme.AppTheme
import resources.StringResolver
import com.ralnovik.android.myradarpro.R.string as StringResources
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * Shared composable lambdas for the texts shown in the photos dialogs.
 * Each lambda skips its body when the composer reports that nothing changed.
 */
object `ComposableSingletons$PhotosDialogFragmentsKt` {

    /**
     * Primary button label of the first dialog. The RowScope receiver is ignored, and only
     * composer and changed are read. The key -2083558384 is passed both to
     * composableLambdaInstance and to traceEventStart, so keep the two in step when editing.
     */
    @JvmField
    var lambda1: Function3<*, *, *, *> = composableLambdaInstance(-2083558384, false, { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            // Taken only when changed masked with 0x51 (binary 1010001) is exactly 16 and
            // composer.h() returns true. For example, changed = 18 gives 18 and 81 = 16, so
            // composer.h() decides, while changed = 17 gives 17 and the label is drawn.
            composer.I()
        } else {
            // traceEventStart runs only when ComposerKt.G() returns true, and ComposerKt.R() below
            // sits under the same check. The two calls therefore come as a pair unless G() changes
            // its answer while the text is drawn.
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-2083558384, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-1.<anonymous> (PhotosDialogFragments.kt:48)")
            }
            // Resolves firstDialogPrimaryButton for the current composer and draws it with the
            // theme's button style. Every other argument to TextKt.b is the same literal set in
            // all eleven lambdas, so only the resource and the style differ between them.
            TextKt.b(StringResolver.resolve(StringRes.firstDialogPrimaryButton, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).button(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Secondary button of the first dialog. It reads its resource through the StringResources
     * alias, which imports the same R.string class as StringRes, so the two aliases are
     * interchangeable.
     */
    @JvmField
    var lambda2: Function3<*, *, *, *> = composableLambdaInstance(-619207474, false, { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-619207474, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-2.<anonymous> (PhotosDialogFragments.kt:56)")
            }
            TextKt.b(StringResolver.resolve(StringResources.firstDialogSecondaryButton, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).button(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Title of the first dialog. Unlike the button lambdas it has no RowScope receiver, so it is a
     * Function2, and its changed test uses mask 0xb instead of 0x51.
     */
    @JvmField
    var lambda3: Function2<*, *, *> = composableLambdaInstance(101265763, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            // Reached only when changed and 0xb (binary 1011) equals 2 and composer.h() returns
            // true. For example, changed = 2 passes the mask, while changed = 3 or 10 yields 3 or
            // 10 and the title is drawn.
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(101265763, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-3.<anonymous> (PhotosDialogFragments.kt:31)")
            }
            // Titles use the title style, messages use body, and button labels use button.
            TextKt.b(StringResolver.resolve(StringRes.firstDialogTitle, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).title(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Message of the first dialog, drawn with the body style.
     */
    @JvmField
    var lambda4: Function2<*, *, *> = composableLambdaInstance(833441218, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(833441218, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-4.<anonymous> (PhotosDialogFragments.kt:37)")
            }
            TextKt.b(StringResolver.resolve(StringRes.firstDialogMessage, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).body(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Primary button of the second dialog; it has the same shape as lambda1 but draws
     * secondDialogPrimaryButton.
     */
    @JvmField
    var lambda5: Function3<*, *, *, *> = composableLambdaInstance(-724642080, false, { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-724642080, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-5.<anonymous> (PhotosDialogFragments.kt:96)")
            }
            TextKt.b(StringResolver.resolve(StringRes.secondDialogPrimaryButton, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).button(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Secondary button of the second dialog, again read through the StringResources alias.
     */
    @JvmField
    var lambda6: Function3<*, *, *, *> = composableLambdaInstance(-2024717154, false, { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-2024717154, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-6.<anonymous> (PhotosDialogFragments.kt:104)")
            }
            TextKt.b(StringResolver.resolve(StringResources.secondDialogSecondaryButton, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).button(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Title of the second dialog, with the same shape as lambda3.
     */
    @JvmField
    var lambda7: Function2<*, *, *> = composableLambdaInstance(-888425293, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-888425293, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-7.<anonymous> (PhotosDialogFragments.kt:79)")
            }
            TextKt.b(StringResolver.resolve(StringRes.secondDialogTitle, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).title(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Message of the second dialog, drawn with the body style.
     */
    @JvmField
    var lambda8: Function2<*, *, *> = composableLambdaInstance(609020818, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(609020818, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-8.<anonymous> (PhotosDialogFragments.kt:85)")
            }
            TextKt.b(StringResolver.resolve(StringRes.secondDialogMessage, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).body(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * The only button lambda for the third dialog: thirdDialogButton has no primary and secondary
     * pair, unlike the first two dialogs.
     */
    @JvmField
    var lambda9: Function3<*, *, *, *> = composableLambdaInstance(178648168, false, { _: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) == 16 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(178648168, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-9.<anonymous> (PhotosDialogFragments.kt:140)")
            }
            TextKt.b(StringResolver.resolve(StringRes.thirdDialogButton, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).button(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Title of the third dialog, drawn with the title style.
     */
    @JvmField
    var lambda10: Function2<*, *, *> = composableLambdaInstance(-1341756293, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(-1341756293, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-10.<anonymous> (PhotosDialogFragments.kt:127)")
            }
            TextKt.b(StringResolver.resolve(StringRes.thirdDialogTitle, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).title(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Message of the third dialog, the last of the eleven instances.
     */
    @JvmField
    var lambda11: Function2<*, *, *> = composableLambdaInstance(79034010, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.h()) {
            composer.I()
        } else {
            if (ComposerKt.G()) {
                ComposerKt.traceEventStart(79034010, changed, -1, "com.ralnovik.android.myradar.photos.ui.view.ComposableSingletons\$PhotosDialogFragmentsKt.lambda-11.<anonymous> (PhotosDialogFragments.kt:133)")
            }
            TextKt.b(StringResolver.resolve(StringRes.thirdDialogMessage, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.getTextStyles(composer, 6).body(), composer, 0, 0, 65534)
            if (ComposerKt.G()) {
                ComposerKt.R()
            }
        }
    })

    /**
     * Each getter returns the field itself rather than a new lambda, so callers share the instance
     * created when the object is initialized. Because the fields are var, a later assignment
     * changes what both the field and its getter yield.
     */
    fun getLambda1(): Function3<*, *, *, *> {
        return lambda1
    }

    fun getLambda10(): Function2<*, *, *> {
        return lambda10
    }

    fun getLambda11(): Function2<*, *, *> {
        return lambda11
    }

    fun getLambda2(): Function3<*, *, *, *> {
        return lambda2
    }

    fun getLambda3(): Function2<*, *, *> {
        return lambda3
    }

    fun getLambda4(): Function2<*, *, *> {
        return lambda4
    }

    fun getLambda5(): Function3<*, *, *, *> {
        return lambda5
    }

    fun getLambda6(): Function3<*, *, *, *> {
        return lambda6
    }

    fun getLambda7(): Function2<*, *, *> {
        return lambda7
    }

    fun getLambda8(): Function2<*, *, *> {
        return lambda8
    }

    fun getLambda9(): Function3<*, *, *, *> {
        return lambda9
    }
}
