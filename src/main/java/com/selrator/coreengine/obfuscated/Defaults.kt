/*
 * Declares an empty singleton object that has no members.
 */
package com.selrator.coreengine.obfuscated

object Defaults
