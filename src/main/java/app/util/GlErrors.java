/*
 * Debug-only checks of EGL and GLES20 error state: when Logger.isDebuggable is false, every method
 * returns without querying GL. logEglError logs an EGL error, checkEgl turns it into an Error, and
 * checkGlError throws a GLException after logging the bound program.
 */
package app.util;

import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLU;
import android.util.Log;

import androidx.annotation.Nullable;

import javax.microedition.khronos.egl.EGL10;

public abstract class GlErrors {

  // Only checked in debuggable builds
  public static
  @Nullable
  GLException getEglError(EGL10 egl) {
    if (!Logger.isDebuggable()) {
      return null;
    }
    int error = egl.eglGetError();
    // The exception message is just the numeric code.
    return error != EGL10.EGL_SUCCESS ? new GLException(error, "" + error) : null;
  }

  public static void logEglError(EGL10 egl) {
    GLException error = getEglError(egl);
    if (error != null) Logger.logThrowable(error);
  }

  public static void checkEgl(EGL10 egl) {
    GLException error = getEglError(egl);
    if (error != null) {
      throw new Error(error);
    }
  }

  public static void checkGlError() {
    if (!Logger.isDebuggable()) {
      return;
    }
    int error = GLES20.glGetError();
    if (error == GLES20.GL_NO_ERROR) {
      return;
    }
    String msg = error + " " + GLU.gluErrorString(error);
    final GLException ex = new GLException(error, msg);
    int[] programHandle = new int[1];
    // Reads the bound program only to add it to the log line.
    GLES20.glGetIntegerv(GLES20.GL_CURRENT_PROGRAM, programHandle, 0);
    Log.e("checkGLError", "current program: " + programHandle[0] + " err: 0x" + Integer.toHexString(error));
    throw ex;
  }
}
