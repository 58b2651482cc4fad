package com.ralnovik.android.myradar.notifications

import org.junit.rules.ExternalResource
import stubs.notifications.NotificationsStubServer

/**
 * Class rule: the notifications stand-in on the loopback port that the app's notifications_base_url
 * (server_settings.xml) names, started before a test class and stopped after it.
 */
class NotificationsStub : ExternalResource() {
    lateinit var server: NotificationsStubServer
        private set

    override fun before() {
        server = NotificationsStubServer.start(8093)
    }

    override fun after() = server.stop()
}
