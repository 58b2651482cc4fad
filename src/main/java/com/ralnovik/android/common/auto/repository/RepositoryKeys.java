/*
 * Exposes one fixed int, assigned once in a static initializer, through a static getter.
 */
package com.ralnovik.android.common.auto.repository;

public abstract class RepositoryKeys {

    public static final int repositoryKey;

    static {
        repositoryKey = 1413672371;
    }

    public static final int getRepositoryKey() {
        return repositoryKey;
    }

    public RepositoryKeys() {
    }
}
