package com.ralnovik.android.myradar.prefs

import androidx.annotation.IdRes
import com.ralnovik.android.myradar.prefs.model.PrefKey

/**
 * One preference row of a settings screen: which stored value it shows and the id of its view.
 * BasePrefFragment binds each kind to its view.
 */
sealed class PrefItem {

    @get:IdRes
    abstract val id: Int

    /**
     * A boolean row. It shows on only while at least one of anyOfKeys is on too (when there are
     * any); turning it on also turns on every linked key.
     */
    data class Entry(
        val prefKey: PrefKey.BooleanKey,
        @IdRes override val id: Int,
        val anyOfKeys: List<PrefKey.BooleanKey> = emptyList(),
        val linkedKeys: List<PrefKey.BooleanKey> = emptyList(),
    ) : PrefItem()

    /** A plain boolean row. */
    data class BooleanPrefData(
        val prefKey: PrefKey.BooleanKey,
        @IdRes override val id: Int,
    ) : PrefItem()

    /** A float row (slider). */
    data class FloatPrefData(
        val prefKey: PrefKey.FloatKey,
        @IdRes override val id: Int,
    ) : PrefItem()

    /** A boolean row that stands for its tags being in the string set stored under mainKey. */
    data class BooleanTagData(
        val tags: Set<String>,
        @IdRes override val id: Int,
        val mainKey: PrefKey.StringSetKey,
    ) : PrefItem() {
        constructor(tag: String, @IdRes id: Int, mainKey: PrefKey.StringSetKey) : this(setOf(tag), id, mainKey)
    }

    /** A boolean row stored under a plain preference name. */
    data class SwitchPrefItem(
        val key: String,
        @IdRes override val id: Int,
    ) : PrefItem()

    /** A float row (slider) stored under a plain preference name. */
    data class SliderPrefItem(
        val key: String,
        @IdRes override val id: Int,
    ) : PrefItem()
}
