package analytics

import com.ralnovik.android.analytics.AnalyticsEvent

/** An analytics event named by its request type, with the request's parameters. */
abstract class SearchRequestBase : AnalyticsEvent() {
    abstract val type: String

    abstract val parameters: Map<String, String>

    override val eventName: String get() = type

    override val parameterMap: Map<String, Any> get() = parameters
}
