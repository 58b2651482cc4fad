/*
 * Static logging and error helpers built on shared state: appContext must be set before any call
 * that reads package info or debuggability, or that shows a toast, and isDebuggable caches its
 * answer in debuggable. Debug output is skipped outside debuggable builds, while error logging
 * always reaches the system log. Tags come from callerTagAt, which reads the current stack so each
 * message names the code that called the logging method.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

public abstract class Logger {

  /**
   * Must be set before packageInfo, packageName, resources or logAndToast are used.
   */
  public static Context appContext;

  public static
  @Nullable
  Boolean debuggable;

  public interface ErrorListener {
    void onError(Throwable throwable);
  }
  public static
  @Nullable
  ErrorListener errorListener;

  public static void logThrowable(Throwable throwable) {
    Log.e(callerTag(), "loge", throwable);
  }

  public static void logDebugCaller() {
    if (!isDebuggable()) return;
    String tag = callerTag();
    Log.d(tag, tag);
  }

  /**
   * Logs a debug message tagged with the calling file or class, method and line.
   */
  public static void logDebug(String msg) {
    if (!isDebuggable()) return;
    String tag = callerTag();
    // "%s" passes the message through verbatim, so format specifiers in it are not interpreted; an
    // empty message is replaced by the tag.
    String fmt = "%s";
    if ("".equals(msg)) {
      msg = tag;
    }
    Log.d(tag, String.format(fmt, msg));
  }

  public static void logCaller(String msg) {
    logWithTag(callerTag(), msg);
  }

  public static void logWithTag(String tag, String msg) {
    logAndToast(tag, msg, Toast.LENGTH_LONG);
  }

  public static void logAndToast(final String tag,
                                 final java.lang.String msg,
                                 final int toastlen) {
    if (!isDebuggable()) return;
    final Context context = appContext;
    Handler handler = new Handler(context.getMainLooper());
    Log.d(tag, msg == null ? "" : msg);
    // The toast is posted to the main looper so this can be called from any thread, while the log
    // line above is written on the calling thread.
    handler.post(() -> showToast(msg, tag, context, toastlen));
  }

  public static void logError(String msg) {
    String tag = callerTag();
    // The error always reaches the system log with a fresh stack trace; debuggable builds also
    // toast it.
    Log.e(tag, "" + msg, new Throwable());
    if (isDebuggable()) logWithTag(tag, msg);
  }

  /**
   * Log an error to the system log, with a stack trace if requested.
   */
  public static void logErrorWithTrace(String msg, boolean throwable) {
    String tag = callerTag();
    if (throwable) {
      Log.e(tag, msg, new Throwable());
    } else {
      Log.e(tag, msg);
    }
  }

  /**
   * @return The generating class and method for a logging statement.
   */
  public static
  @NonNull
  String callerTag() {
    // Depth 3 skips callerTagAt, callerTag and the logging method itself, landing on that method's
    // caller.
    return callerTagAt(3);
  }

  public static
  @NonNull
  String callerTagAt(int depth) {
    String out;
    try {
      throw new Exception();
    } catch (Exception e) {
      StackTraceElement callingElement = e.fillInStackTrace().getStackTrace()[depth];
      String filename = callingElement.getFileName();
      String meth = callingElement.getMethodName();
      int line = callingElement.getLineNumber();
      String kls = callingElement.getClassName();
      if (isDebuggable()) {
        // Debuggable builds produce tags such as "Foo.java(bar):42"; other builds put the class
        // name in place of the file name.
        out = filename + "(" + meth + "):" + line;
      } else {
        out = kls + "(" + meth + "):" + line;
      }
    }
    return out;
  }

  public
  @NonNull
  static PackageInfo packageInfo() {
    final Context context = appContext;
    PackageInfo ret;
    PackageManager pm = context.getPackageManager();
    if (pm != null) {
      try {
        ret = pm.getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException re) {
        ret = null;
      }
    } else {
      ret = null;
    }
    // Fails hard with an Error when the package manager is missing or the lookup fails, so callers
    // never get null.
    if (ret == null) {
      throw new Error();
    }
    return ret;
  }

  public
  @NonNull
  static String packageName() {
    return appContext.getPackageName();
  }

  public static float density;
  public static
  @Nullable
  Resources cachedResources;

  public
  @NonNull
  static Resources resources() {
    return cachedResources == null ? appContext.getResources() : cachedResources;
  }

  public
  @NonNull
  static String eglErrorString(int error) {
    return GLUtils.getEGLErrorString(error);
  }

  public static void showToast(@Nullable String msg,
                 @NonNull String tag,
                 @NonNull Context context,
                 int toastlen) {
    if (msg == null) msg = tag;
    // The toast text carries a "D: " prefix, and a null message has already fallen back to the
    // tag.
    Toast.makeText(context, "D: " + msg, toastlen).show();
    Log.e("debugToast", msg);
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    try {
      // Only IOException is swallowed; other exceptions from close propagate.
      closeable.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Whether the installed app is debuggable, read once from the application info and cached.
   */
  public static boolean isDebuggable() {
    // Because debuggable is a public field, setting it beforehand skips the package lookup
    // entirely.
    if (debuggable != null) {
      return debuggable;
    }
    boolean isDebuggable;
    PackageInfo packageInfo = packageInfo();
    isDebuggable = packageInfo != null && packageInfo.applicationInfo != null
      && 0 != (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE);
    debuggable = isDebuggable;
    return debuggable;
  }

  public static void throwRuntime() {
    handleError("", new RuntimeException());
  }

  public static void throwRuntime(String msg) {
    handleError("", new RuntimeException(msg));
  }

  /**
   * Throws in debuggable builds; otherwise logs and notifies the error listener.
   */
  public static void handleError(String msg, Throwable throwable) {
    // Depth 2 names the caller of this method; when it is reached through throwRuntime or the
    // one-argument overload, that caller is the wrapper, not the original call site.
    final String tag = callerTagAt(2);
    if (isDebuggable()) {
      // In debuggable builds, an empty message with a RuntimeException rethrows that exception
      // unchanged, as throwRuntime does; anything else is wrapped in a new RuntimeException
      // carrying the message.
      if (TextUtils.isEmpty(msg) &&
        throwable instanceof RuntimeException) {
        throw (RuntimeException)throwable;
      } else {
        throw new RuntimeException(msg, throwable);
      }
    } else {
      Log.e(tag, msg, throwable);
      // The listener is read once into a local, so a concurrent reset cannot make it null between
      // the check and the call.
      ErrorListener listener = errorListener;
      if (listener != null) {
        listener.onError(throwable);
      }
    }
  }

  public static void handleError(Throwable throwable) {
    handleError("", throwable);
  }
}
