package com.ralnovik.android.common.auto

import android.content.Context
import android.content.Intent
import androidx.car.app.CarAppService
import androidx.car.app.OnDoneCallback
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarText
import androidx.car.app.model.GridItem
import androidx.car.app.model.GridTemplate
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.LongMessageTemplate
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.MessageInfo
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.testing.SessionController
import androidx.car.app.testing.TestCarContext
import androidx.car.app.testing.TestScreenManager
import androidx.lifecycle.Lifecycle
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/**
 * The car host for tests and the start command: creates the car-app service as Android does, takes
 * its session and drives it through androidx.car.app:app-testing, so the session creates its first
 * screen from the intent.
 */
class CarHost(context: Context, serviceClass: Class<out CarAppService>, private val intent: Intent = Intent()) {
    val service: CarAppService = Robolectric.buildService(serviceClass, intent).create().get()
    val carContext: TestCarContext = TestCarContext.createCarContext(context)
    val session = service.onCreateSession()
    val sessionController = SessionController(session, carContext, intent)

    val screenManager: TestScreenManager get() = carContext.getCarService(TestScreenManager::class.java)
    val topScreen: Screen get() = screenManager.top

    /**
     * As the head unit's host does it: the session's own lifecycle (which the car context and its
     * screen manager follow) is created, the session's first screen pushed, then the session
     * resumed. The SessionController only binds the session to the test car context: its
     * moveToState drives the session's public lifecycle alone, so the screen manager would stay
     * INITIALIZED and every screen pushed later would never be created.
     */
    fun start(): CarHost = apply {
        val lifecycle = carContext.lifecycleOwner.registry
        lifecycle.currentState = Lifecycle.State.CREATED
        screenManager.push(session.onCreateScreen(intent))
        lifecycle.currentState = Lifecycle.State.RESUMED
        idle()
    }

    /** The template the top screen gives the host now. */
    fun topTemplate(): Template = topScreen.onGetTemplate()

    /** What the host does when the driver taps the action, then lets the main thread run. */
    fun click(action: Action) {
        action.onClickDelegate!!.sendClick(done)
        idle()
    }

    fun click(item: GridItem) {
        item.onClickDelegate!!.sendClick(done)
        idle()
    }

    fun click(row: Row) {
        row.onClickDelegate!!.sendClick(done)
        idle()
    }

    fun select(list: ItemList, index: Int) {
        list.onSelectedDelegate!!.sendSelected(index, done)
        idle()
    }

    fun submitSearch(template: SearchTemplate, text: String) {
        template.searchCallbackDelegate.sendSearchSubmitted(text, done)
        idle()
    }

    /**
     * Runs the main thread until the top screen's template satisfies the condition (the app's
     * requests run on other threads), for at most ten seconds.
     */
    fun <T : Template> awaitTemplate(type: Class<T>, condition: (T) -> Boolean = { true }): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            val template = topTemplate()
            if (type.isInstance(template) && condition(type.cast(template))) return type.cast(template)
            check(System.currentTimeMillis() < deadline) { "Timed out; the top template is ${describe(template)}" }
            Thread.sleep(50)
        }
    }

    private fun idle() {
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)
    }

    companion object {
        private val done = object : OnDoneCallback {}

        /**
         * The start command's car branch: prints each screen that the session pushes and its
         * template.
         */
        @JvmStatic
        fun run(context: Context, serviceClass: Class<out CarAppService>, intent: Intent) {
            println("Starting ${serviceClass.name} in the car host (androidx.car.app:app-testing)")
            val host = CarHost(context, serviceClass, intent).start()
            println("Session: ${host.session.javaClass.name}")
            host.screenManager.screensPushed.forEach { screen ->
                println("Screen: ${screen.javaClass.simpleName}")
                println(describe(screen.onGetTemplate()).prependIndent("  "))
            }
        }

        /** The texts and actions that a template shows, one per line. */
        fun describe(template: Template): String = buildList {
            add("Template: ${template.javaClass.simpleName}")
            when (template) {
                is LongMessageTemplate -> {
                    add("title: ${template.title?.text()}")
                    add("message: ${template.message.text()}")
                    template.actions.forEach { add("action: ${it.describe()}") }
                }
                is MessageTemplate -> {
                    template.title?.let { add("title: ${it.text()}") }
                    add("message: ${template.message.text()}")
                    if (template.isLoading) add("loading")
                    template.actions.forEach { add("action: ${it.describe()}") }
                }
                is NavigationTemplate -> {
                    addStrip("map action strip", template.mapActionStrip)
                    addStrip("action strip", template.actionStrip)
                    when (val info = template.navigationInfo) {
                        is MessageInfo -> add("message: ${info.title?.text()} ${info.text?.text().orEmpty()}".trim())
                        is RoutingInfo -> {
                            if (info.isLoading) add("routing: loading")
                            info.currentStep?.let { add("current step: ${it.cue?.text()} (${info.currentDistance})") }
                            info.nextStep?.let { add("next step: ${it.cue?.text()}") }
                        }
                    }
                }
                is RoutePreviewNavigationTemplate -> {
                    template.title?.let { add("title: ${it.text()}") }
                    if (template.isLoading) add("loading")
                    template.itemList?.let { addItems(it) }
                    template.navigateAction?.let { add("navigate action: ${it.describe()}") }
                    addStrip("action strip", template.actionStrip)
                }
                is SearchTemplate -> {
                    add("search hint: ${template.searchHint}")
                    if (template.isLoading) add("loading")
                    template.itemList?.let { addItems(it) }
                }
                is ListTemplate -> {
                    template.title?.let { add("title: ${it.text()}") }
                    template.singleList?.let { addItems(it) }
                }
                is GridTemplate -> {
                    template.title?.let { add("title: ${it.text()}") }
                    template.singleList?.let { addItems(it) }
                }
            }
        }.joinToString("\n")

        private fun MutableList<String>.addStrip(name: String, strip: ActionStrip?) {
            strip?.let { add("$name: ${it.actions.joinToString { action -> action.describe() }}") }
        }

        private fun MutableList<String>.addItems(list: ItemList) {
            list.noItemsMessage?.let { add("no items: ${it.text()}") }
            list.items.forEach { item ->
                val row = item as? Row
                add("row: ${row?.title?.text() ?: item.javaClass.simpleName}" +
                    row?.texts?.joinToString("") { " | ${it.text()}" }.orEmpty())
            }
        }

        private fun Action.describe(): String = when {
            title != null -> title!!.text()
            type == Action.TYPE_PAN -> "[pan]"
            type == Action.TYPE_BACK -> "[back]"
            icon != null -> "[icon]"
            else -> "[action]"
        }

        private fun CarText.text(): String = toCharSequence().toString()
    }
}
