/*
 * Routes engine callbacks into a NavEngineFlows by attaching its listener.
 */
package com.ralnovik.navigation

fun AcmeNavEngine.bindFlows(flows: NavEngineFlows) {
    listener = flows.listener
}
