package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;

/// Stand-in for Minecraft's FriendlyByteBuf: bytes written at the end and read from the front, as
/// var-ints and as UTF-8 strings after their byte length, of at most 32767 characters. A tag goes
/// as its SNBT text after its byte length, with no limit.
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
            // The byte count has no cap here, where the game throws once a var-int runs past five
            // bytes.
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
        // The length read is not checked against the 32767 limit here, unlike the game's readUtf,
        // which rejects longer strings.
        return new String(read(m_130242_()), StandardCharsets.UTF_8);
    }

    /// `writeResourceLocation`
    public FriendlyByteBuf m_130085_(ResourceLocation location) {
        return m_130070_(location.toString());
    }

    /// `readResourceLocation`
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    /// `writeEnum`
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /// `readEnum`
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /// `writeNbt`
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A null tag fails here, where the game writes it as an end tag.
        byte[] snbt = tag.toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(snbt.length);
        write(snbt);
        return this;
    }

    /// `readNbt`
    public CompoundTag m_130260_() {
        try {
            return TagParser.m_129359_(new String(read(m_130242_()), StandardCharsets.UTF_8));
        } catch (CommandSyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
