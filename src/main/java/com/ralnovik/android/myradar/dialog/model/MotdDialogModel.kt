/*
 * Carries a Motd value for a normal-size dialog with no show limit.
 */
package com.ralnovik.android.myradar.dialog.model

import motd.Motd

class MotdDialogModel(val motd: Motd) : DialogModel("motd")
