/*
 * Base for subtitle decoders that turn a whole input buffer into a Subtitle through one abstract
 * parse step. decode hands a SubtitleInputBuffer to decodeBuffer, which reads its bytes, calls
 * parseSubtitle and stores the result with its timing in a SubtitleOutputBuffer. Parse errors come
 * back as a returned exception rather than being thrown. Output buffers hand themselves back to
 * this decoder when released.
 */
package app.subtitle;

import androidx.media3.decoder.DecoderException;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.extractor.text.SubtitleDecoderException;

import java.nio.ByteBuffer;

import decoder.BufferedDecoder;
import decoder.OutputBuffer;

public abstract class ParsingSubtitleDecoder extends BufferedDecoder implements PositionedSubtitleDecoder {
    public final String decoderName;

    public ParsingSubtitleDecoder(String name) {
        super(new SubtitleInputBuffer[2], new SubtitleOutputBuffer[2]);
        this.decoderName = name;
        // Input buffers start with room for 1024 bytes.
        setInitialInputBufferSize(1024);
    }

    @Override
    public DecoderException decode(DecoderInputBuffer inputBuffer, OutputBuffer outputBuffer, boolean reset) {
        // The casts hold because the factory methods below only create these subclasses.
        return decodeBuffer((SubtitleInputBuffer) inputBuffer, (SubtitleOutputBuffer) outputBuffer, reset);
    }

    @Override
    public final SubtitleInputBuffer createInputBuffer() {
        return new SubtitleInputBuffer();
    }

    @Override
    public final SubtitleOutputBuffer createOutputBuffer() {
        // A consumer frees an output buffer by calling release on it, which returns it to this
        // decoder's pool.
        return new SubtitleOutputBuffer() {
            @Override
            public void release() {
                ParsingSubtitleDecoder.this.releaseOutputBuffer(this);
            }
        };
    }

    @Override
    public final SubtitleDecoderException createUnexpectedDecodeException(Throwable th) {
        return new SubtitleDecoderException("Unexpected decode error", th);
    }

    @Override
    public void setPositionUs(long positionUs) {
    }

    /**
     * Returns null on success and the parse exception on failure, so callers check the result
     * instead of catching.
     */
    public final SubtitleDecoderException decodeBuffer(SubtitleInputBuffer subtitleInputBuffer, SubtitleOutputBuffer subtitleOutputBuffer, boolean reset) {
        try {
            // Fails fast if the input's data is null; array() needs a heap-backed buffer, and
            // passing the array with limit() assumes the data starts at index 0.
            ByteBuffer byteBuffer = (ByteBuffer) mediautil.Assertions.checkNotNull(subtitleInputBuffer.c);
            Subtitle subtitle = parseSubtitle(byteBuffer.array(), byteBuffer.limit(), reset);
            // The subsample offset is carried over so the output can shift cue times; setContent
            // handles the Long.MAX_VALUE case.
            subtitleOutputBuffer.setContent(subtitleInputBuffer.e, subtitle, subtitleInputBuffer.subsampleOffsetUs);
            // Clears the decode-only flag (the sign bit), so the decoded subtitle is rendered.
            subtitleOutputBuffer.clearFlag(Integer.MIN_VALUE);
            return null;
        } catch (SubtitleDecoderException e) {
            return e;
        }
    }

    /**
     * Subclasses parse the first length bytes of data; reset is passed straight through from
     * decode.
     */
    public abstract Subtitle parseSubtitle(byte[] data, int length, boolean reset) throws SubtitleDecoderException;
}
