/*
 * Picks a component's own Koin core when it implements KoinComponent, and the global instance
 * otherwise.
 */
package koin.support

import android.content.ComponentCallbacks
import koin.app.KoinApplicationCore
import koincomponent.KoinComponent
import koinglobal.GlobalKoin

fun ComponentCallbacks.resolveKoin(): KoinApplicationCore {
  return if (this is KoinComponent) getKoin() else GlobalKoin.instance.get()
}
