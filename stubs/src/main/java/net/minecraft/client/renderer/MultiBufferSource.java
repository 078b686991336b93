// Stand-in for Minecraft's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records every vertex per type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** One vertex as it was built: transformed position, colour, uv, overlay, light, transformed normal. */
    record Vertex(float x, float y, float z, int r, int g, int b, int a, float u, float v, int overlay, int light,
                  float nx, float ny, float nz) {}

    class BufferSource implements MultiBufferSource {
        /** Host: every vertex ended per render type, in order, until hostClear(). */
        public final Map<RenderType, List<Vertex>> hostVertices = new LinkedHashMap<>();
        /** Host: each endBatch(type) call, in order. */
        public final List<RenderType> hostEndedBatches = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Recorder(hostVertices.computeIfAbsent(type, t -> new ArrayList<>()));
        }

        /** endBatch(type): the batch is drawn; the recorded vertices stay for tests. */
        public void m_109912_(RenderType type) { hostEndedBatches.add(type); }

        /** endBatch() */
        public void m_109911_() { hostEndedBatches.addAll(hostVertices.keySet()); }

        /** Host: the vertices of one type (empty when none were drawn). */
        public List<Vertex> hostVertices(RenderType type) { return hostVertices.getOrDefault(type, List.of()); }

        /** Host: the number of vertices drawn with any type. */
        public int hostVertexCount() { return hostVertices.values().stream().mapToInt(List::size).sum(); }

        /** Host: forgets what was drawn (the client does this at the start of each frame). */
        public void hostClear() { hostVertices.clear(); hostEndedBatches.clear(); }
    }

    /** A vertex consumer that keeps each finished vertex in its list. */
    final class Recorder implements VertexConsumer {
        private final List<Vertex> out;
        private double x, y, z;
        private int r = 255, g = 255, b = 255, a = 255, overlay, light;
        private float u, v, nx, ny, nz;

        Recorder(List<Vertex> out) { this.out = out; }

        @Override public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
        @Override public VertexConsumer m_86008_(int overlay) { this.overlay = overlay; return this; }
        @Override public VertexConsumer m_85969_(int light) { this.light = light; return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
        @Override public void m_5752_() {
            out.add(new Vertex((float) x, (float) y, (float) z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        }
    }
}
