/*
 * Empty abstract base class; it declares no state or behavior.
 */
package com.selrator.coreengine.obfuscated;

public abstract class EngineBase {

}
