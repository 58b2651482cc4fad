/*
 * Adapts a byte array for the Mapper contract by wrapping it in a ByteBuffer.
 */
package app.mapper;

import coil.request.Options;

import java.nio.ByteBuffer;

public final class ByteArrayMapper implements Mapper {

    @Override
    public Object map(Object data, Options options) {
        // Throws ClassCastException if data is not a byte array.
        return mapBytes((byte[]) data, options);
    }

    public ByteBuffer mapBytes(byte[] data, Options options) {
        // wrap shares the array rather than copying it, so later writes to data show in the
        // buffer; options is unused.
        return ByteBuffer.wrap(data);
    }
}
