// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: boxes (in 1/16 block) drawn as quads,
// six faces with normals, through the pose after the part's own offset and rotation.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
   // Each face: its normal, then its corners; a corner's bits pick max X (1), max Y (2) and max Z (4).
   private static final int[][] FACES = {{-1, 0, 0, 0, 4, 6, 2}, {1, 0, 0, 1, 3, 7, 5}, {0, -1, 0, 0, 1, 5, 4},
      {0, 1, 0, 2, 6, 7, 3}, {0, 0, -1, 0, 2, 3, 1}, {0, 0, 1, 4, 5, 7, 6}};
   public float f_104200_, f_104201_, f_104202_;
   public float f_104203_, f_104204_, f_104205_;
   public boolean f_104207_ = true;
   private final float[][] cubes;

   // Each cube is {minX, minY, minZ, sizeX, sizeY, sizeZ}, relative to the part's offset (x, y, z).
   public ModelPart(float x, float y, float z, float[]... cubes) {
      this.f_104200_ = x;
      this.f_104201_ = y;
      this.f_104202_ = z;
      this.cubes = cubes;
   }

   public void m_104299_(PoseStack poseStack) {
      poseStack.m_252880_(this.f_104200_ / 16.0F, this.f_104201_ / 16.0F, this.f_104202_ / 16.0F);
      if (this.f_104203_ != 0.0F || this.f_104204_ != 0.0F || this.f_104205_ != 0.0F) {
         poseStack.m_252781_(new Quaternionf().rotationZYX(this.f_104205_, this.f_104204_, this.f_104203_));
      }
   }

   public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
      if (this.f_104207_) {
         poseStack.m_85836_();
         this.m_104299_(poseStack);
         PoseStack.Pose pose = poseStack.m_85850_();
         for (float[] c : this.cubes) {
            for (int[] face : FACES) {
               Vector3f n = pose.m_252943_().transform(new Vector3f(face[0], face[1], face[2]));
               for (int i = 3; i < 7; i++) {
                  int corner = face[i];
                  Vector4f v = pose.m_252922_().transform(new Vector4f(
                     (c[0] + ((corner & 1) != 0 ? c[3] : 0.0F)) / 16.0F,
                     (c[1] + ((corner & 2) != 0 ? c[4] : 0.0F)) / 16.0F,
                     (c[2] + ((corner & 4) != 0 ? c[5] : 0.0F)) / 16.0F, 1.0F));
                  consumer.m_5954_(v.x, v.y, v.z, r, g, b, a, (corner & 1), (corner & 2) >> 1, overlay, light, n.x, n.y, n.z);
               }
            }
         }

         poseStack.m_85849_();
      }
   }
}
