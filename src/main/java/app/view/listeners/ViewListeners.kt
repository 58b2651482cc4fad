package app.view.listeners

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.ancestors
import androidx.core.view.children

/**
 * A missing tag, or a tag under this key that is not a Boolean, reads as not flagged.
 */
internal val View.isFlagged: Boolean
    get() = getTag(R.id.flag_tag_key) as? Boolean ?: false

internal val View.hasFlaggedAncestor: Boolean
    get() {
        // ancestors yields ViewParents, and not all of them are Views. The view itself is not
        // checked.
        for (parent in ancestors) {
            if (parent is View && parent.isFlagged)
                return true
        }
        return false
    }

internal fun View.setFlagged(flagged: Boolean) {
    setTag(R.id.flag_tag_key, flagged)
}

/**
 * Registers [listener] to listen for [OnViewDetachListener.onViewDetached]
 */
fun View.addOnDetachListener(listener: OnViewDetachListener) = getHolder().addListener(listener)

/**
 * Removes [listener] so that it no longer listens for [OnViewDetachListener.onViewDetached]
 */
fun View.removeOnDetachListener(listener: OnViewDetachListener) = getHolder().removeListener(listener)

/**
 * Notifies this [View] and its descendants with attached [OnViewDetachListener]s of having been detached
 */
fun View.notifyDetachedDescendants() = allViews.forEach { it.getHolder().notifyDetached() }

/**
 * Notifies children of this [View] with attached [OnViewDetachListener]s of having been detached
 */
fun ViewGroup.notifyDetachedChildren() = children.forEach { it.getHolder().notifyDetached() }

/**
 * Creates and stores a holder on first access, so notifying a tree attaches a holder to every view
 * it visits. A tag of another type under this key throws ClassCastException.
 */
internal fun View.getHolder(): ListenerHolder {
    val holder = getTag(R.id.listener_holder_tag_key) as ListenerHolder?
    return if (holder != null) {
        holder
    } else {
        ListenerHolder().also { setTag(R.id.listener_holder_tag_key, it) }
    }
}
