/*
 * Declares an abstract class with no fields or methods, so it holds nothing.
 */
package com.selrator.appex.provider;

public abstract class ProviderConstants {
}
