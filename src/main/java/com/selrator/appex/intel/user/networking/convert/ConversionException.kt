/*
 * Declares a module-internal ArityException for this user package, constructed from just a message
 * string.
 */
package com.selrator.appex.intel.user.networking.convert

import com.selrator.appex.core.api.exception.ArityException

internal class ConversionException(msg: String) : ArityException(msg)
