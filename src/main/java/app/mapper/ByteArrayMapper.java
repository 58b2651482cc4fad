package app.mapper;

import coil.request.l_2;

import java.nio.ByteBuffer;

/**
 * Shares the array without copying, so later changes to it show in the buffer.
 */
public final class ByteArrayMapper implements Mapper {

    @Override
    public Object map(Object data, l_2 options) {
        return mapBytes((byte[]) data, options);
    }

    public ByteBuffer mapBytes(byte[] data, l_2 options) {
        return ByteBuffer.wrap(data);
    }
}
