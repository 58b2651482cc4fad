package app.util;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Convenience methods to transfer stream content.
 */
public abstract class Streams {

  /**
   * Almost like copyAll, but returns an int, or -1 if the count does not fit into one.
   */
  public static int copyBounded(InputStream in, OutputStream out) throws IOException {
    long count = copyAll(in, out);
    // The bytes are copied in full either way; -1 only reports a count above Integer.MAX_VALUE.
    return count > Integer.MAX_VALUE ? -1 : (int) count;
  }

  /**
   * Copies input to output until EOF and returns the total number of bytes transferred.
   */
  public static long copyAll(InputStream in, OutputStream out) throws IOException {
    return copyBuffered(in, out, 4096);
  }

  /**
   * Like copyAll but allows overriding the buffer size
   */
  public static long copyBuffered(InputStream in, OutputStream out, int bufferSize) throws IOException {
    // A negative bufferSize throws NegativeArraySizeException before anything is read.
    return copyWithBuffer(in, out, new byte[bufferSize]);
  }

  /**
   * Like copyAll but use a supplied buffer.
   * Two streams using the same buffer will interfere with each other.
   */
  public static long copyWithBuffer(InputStream in, OutputStream out, byte[] buffer) throws IOException {
    // Only -1 ends the loop, and a read of zero bytes just repeats. Neither stream is closed.
    long total = 0;
    while (true) {
      int read = in.read(buffer);
      if (-1 == read) {
        break;
      } else {
        out.write(buffer, 0, read);
        total += read;
      }
    }
    return total;
  }

  /**
   * Convenience method to convert stream to a byte array
   */
  @NonNull
  public static byte[] toByteArray(@NonNull
                                                   InputStream in) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The count is not needed here because the bytes are already in baos.
    copyBounded(in, baos);
    return baos.toByteArray();
  }
}
