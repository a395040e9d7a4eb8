package net.minecraft.client.renderer;

/// Stand-in for Minecraft's RenderBuffers.
public class RenderBuffers {
    /**
     * Its endBatch draws nothing here, unlike Minecraft's, which draws the batched buffers.
     */
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    /// `bufferSource`
    public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
