/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.ralnovik.android.tectonic;

public abstract class TectonicBase {
}
