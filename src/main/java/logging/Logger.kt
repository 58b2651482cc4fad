package logging

import android.util.Log
import com.selrator.commonevent.ICommonEventListener
import com.selrator.commonevent.beans.EventError
import timber.log.Timber

/**
 * The app's logger: every line goes through Timber to the trees that the app plants with
 * [addTree] (MyRadarApplication plants the injected [LogTree]).
 *
 * Priorities: v/d/debug are DEBUG or VERBOSE, i/info INFO, w/warn/warning WARN, e/error/logE
 * ERROR, and log ASSERT, the priority that the trees also copy to the debug log file.
 *
 * A message with arguments is a format string, except where it holds no format specifier: then
 * the call is the (tag, method, message) form of the collision detection code, and the first
 * argument is the tag.
 */
class Logger private constructor() {

    typealias LogTree = Timber.Tree

    companion object {

        val instance: Companion get() = this

        val logger: Companion get() = this

        /** Receives each line written and each result reported while set. */
        @Volatile
        private var listener: ICommonEventListener? = null

        fun addTree(tree: LogTree) {
            Timber.plant(tree)
        }

        fun setListener(listener: ICommonEventListener?) {
            this.listener = listener
        }

        fun v(message: String?, vararg args: Any?) = write(Log.VERBOSE, null, message, args)
        fun v(t: Throwable?) = write(Log.VERBOSE, t, null, emptyArray())

        fun d(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)
        fun d(t: Throwable?, message: String?, vararg args: Any?) = write(Log.DEBUG, t, message, args)
        fun d(t: Throwable?) = write(Log.DEBUG, t, null, emptyArray())

        fun debug(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)
        fun debug(t: Throwable?) = write(Log.DEBUG, t, null, emptyArray())

        fun i(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)
        fun i(t: Throwable?) = write(Log.INFO, t, null, emptyArray())

        fun info(message: String?, vararg args: Any?) = write(Log.INFO, null, message, args)
        fun info(t: Throwable?) = write(Log.INFO, t, null, emptyArray())

        fun w(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)
        fun w(t: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)
        fun w(t: Throwable?) = write(Log.WARN, t, null, emptyArray())

        fun warn(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)
        fun warn(t: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)
        fun warn(t: Throwable?) = write(Log.WARN, t, null, emptyArray())

        fun warning(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

        fun logWarning(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)

        fun e(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)
        fun e(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
        fun e(t: Throwable?) = write(Log.ERROR, t, null, emptyArray())

        fun error(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)
        fun error(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)
        fun error(t: Throwable?) = write(Log.ERROR, t, null, emptyArray())

        fun logE(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

        fun logError(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)

        fun logException(t: Throwable?) = write(Log.ERROR, t, null, emptyArray())

        fun exception(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ERROR, t, message, args)

        fun log(message: String?, vararg args: Any?) = write(Log.ASSERT, null, message, args)
        fun log(t: Throwable?, message: String?, vararg args: Any?) = write(Log.ASSERT, t, message, args)
        fun log(t: Throwable?) = write(Log.ASSERT, t, null, emptyArray())

        fun logFormat(format: String?, vararg args: Any?) = write(Log.ASSERT, null, format, args)

        /** Logs whether a check of the collision detection passed, with the values checked. */
        fun check(passed: Boolean, tag: String, method: String, message: String) =
            write(if (passed) Log.DEBUG else Log.WARN, null, tag, arrayOf<Any?>(method, "passed: $passed, $message"))

        /** Hands a result code to the listener as an error, or as a warning where [isWarning]. */
        fun reportResult(code: Int, message: String, isWarning: Boolean) {
            write(if (isWarning) Log.WARN else Log.ERROR, null, "Result %d: %s", arrayOf<Any?>(code, message))
            listener?.onError(EventError("collision", code, message, isWarning))
        }

        private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
            val text = if (args.isNotEmpty() && message != null && !message.contains('%')) {
                Timber.tag(message)
                args.joinToString(": ")
            } else if (args.isNotEmpty() && message != null) {
                message.format(*args)
            } else {
                message
            }
            Timber.log(priority, t, text)
            listener?.onLog(text ?: t.toString())
        }
    }
}
