package com.ralnovik.android.myradartv

import android.app.UiModeManager
import android.content.res.Configuration
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUIModeManager

/**
 * Host setting (robolectric.properties), not app code: a device's UiModeManager reports the mode type that its
 * configuration carries (a television reports UI_MODE_TYPE_TELEVISION); Robolectric's reports UNDEFINED whatever the
 * qualifiers say. Until a test sets a mode type, this one reports the configuration's.
 */
@Implements(UiModeManager::class)
class TelevisionUiModeShadow : ShadowUIModeManager() {

    @Implementation
    override fun getCurrentModeType(): Int =
        super.getCurrentModeType().takeIf { it != Configuration.UI_MODE_TYPE_UNDEFINED }
            ?: (RuntimeEnvironment.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK)
}
