/*
 * A navigation request: either nothing, or show the given fragment.
 */
package app.navigation

import androidx.fragment.app.Fragment

sealed class Navigation {
    object Empty : Navigation()

    class Navigate(
        val nextFragment: Fragment,
    ) : Navigation()
}
