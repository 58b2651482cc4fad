package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityInitializationFailure

// Does nothing by default
fun ArityApp.InitializationCallback.onInitializationFailure(e: ArityInitializationFailure) {}
