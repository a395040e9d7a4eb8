package net.minecraft.client.renderer;

/// Stand-in for Minecraft's MultiBufferSource.
public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /// `endBatch`
        public void m_109911_() { }
    }
}
