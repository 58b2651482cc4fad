/*
 * Abstract class exposing a static refresh method whose body is empty.
 */
package com.ralnovik.android.common.auto.repository;

public abstract class RepositoryRefresher {

    public RepositoryRefresher() {
    }

    public static void refresh() {
    }
}
