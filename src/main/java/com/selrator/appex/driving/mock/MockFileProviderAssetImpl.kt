/*
 * Supplies mock input by opening a named app asset through the context's asset manager.
 */
package com.selrator.appex.driving.mock

import android.content.Context
import android.content.res.AssetManager
import java.io.InputStream

internal class MockFileProviderAssetImpl(private val context: Context, val assetName: String) :
    MockFileProvider {
    private val assetManager: AssetManager by lazy { context.assets }

    /**
     * Each call opens a new stream, which the caller must close; AssetManager.open throws
     * IOException when the asset is missing.
     */
    override fun convertToStream(): InputStream = assetManager.open(assetName)

    override fun toString(): String = "Mock File Asset Provider: $assetName"
}
