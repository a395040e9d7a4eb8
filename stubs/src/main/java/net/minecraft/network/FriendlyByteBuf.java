package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/// Stand-in for Minecraft's FriendlyByteBuf: bytes written at the end and read from the front, as
/// var-ints and as UTF-8 strings after their byte length, of at most 32767 characters.
public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private byte[] bytes = new byte[64];
    private int readerIndex, writerIndex;

    private void write(byte[] data) {
        if (writerIndex + data.length > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + data.length));
        System.arraycopy(data, 0, bytes, writerIndex, data.length);
        writerIndex += data.length;
    }

    private byte[] read(int length) {
        if (length < 0 || readerIndex + length > writerIndex) throw new IndexOutOfBoundsException("Reading " + length + " bytes past the end of the buffer");
        return Arrays.copyOfRange(bytes, readerIndex, readerIndex += length);
    }

    /// `writeVarInt`
    public FriendlyByteBuf m_130130_(int value) {
        for (; (value & -128) != 0; value >>>= 7) write(new byte[]{(byte) (value & 127 | 128)});
        write(new byte[]{(byte) value});
        return this;
    }

    /// `readVarInt`
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = read(1)[0];
            value |= (b & 127) << shift;
            if ((b & 128) == 0) return value;
        }
    }

    /// `writeUtf`
    public FriendlyByteBuf m_130070_(String string) {
        if (string.length() > MAX_STRING_LENGTH)
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf8.length);
        write(utf8);
        return this;
    }

    /// `readUtf`
    public String m_130277_() {
        return new String(read(m_130242_()), StandardCharsets.UTF_8);
    }
}
