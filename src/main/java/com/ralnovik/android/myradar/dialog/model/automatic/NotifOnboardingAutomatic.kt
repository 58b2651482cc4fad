/*
 * Allows the notification onboarding dialog on any device that AppInfo does not report as an
 * Amazon device, and reuses a single model instance.
 */
package com.ralnovik.android.myradar.dialog.model.automatic

import android.content.Context
import com.ralnovik.android.myradar.dialog.model.NotifOnboardingDialogModel
import device.info.AppInfo

class NotifOnboardingAutomatic(private val context: Context) : AutomaticDialogModelProvider {
    private val model = NotifOnboardingDialogModel()

    override fun shouldShow(): Boolean = !AppInfo.isAmazonDevice(context)

    override fun getDialogModel(): NotifOnboardingDialogModel = model
}
