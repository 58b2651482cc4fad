/*
 * Sealed root type with no members; RegData.Metadata in the same package extends it.
 */
package com.ralnovik.android.myradar.installs.model

sealed class ModelBase
