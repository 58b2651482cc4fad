/*
 * Abstract class with no members; instances exist only through subclasses.
 */
package com.ralnovik.android.common.auto.repository;

public abstract class RepositoryPlaceholderM {
}
