// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer: whole vertices go through m_5954_;
// the stand-in's element-by-element builders do nothing unless a consumer overrides them.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
   void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                float u, float v, int overlayCoords, int uv2, float normalX, float normalY, float normalZ);

   default VertexConsumer m_5483_(double x, double y, double z) { return this; }
   default VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
   default VertexConsumer m_7421_(float u, float v) { return this; }
   default VertexConsumer m_7122_(int u, int v) { return this; }
   default VertexConsumer m_7120_(int u, int v) { return this; }
   default VertexConsumer m_5601_(float x, float y, float z) { return this; }
   default void m_5752_() {}
   default void m_7404_(int red, int green, int blue, int alpha) {}
   default void m_141991_() {}
}
