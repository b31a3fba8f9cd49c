// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: a stack of JOML pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Only translation, rotation, push, pop and reading the top pose are here; unlike Minecraft's
 * PoseStack, this stub offers no scaling.
 */
public class PoseStack {
   private final Deque<Pose> poseStack = new ArrayDeque<>();

   public PoseStack() {
      this.poseStack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
   }

   public void m_252880_(float x, float y, float z) {
      this.m_85850_().pose.translate(x, y, z);
   }

   public void m_252781_(Quaternionf rotation) {
      Pose pose = this.m_85850_();
      pose.pose.rotate(rotation);
      pose.normal.rotate(rotation);
   }

   public void m_85836_() {
      Pose pose = this.m_85850_();
      this.poseStack.addLast(new Pose(new Matrix4f(pose.pose), new Matrix3f(pose.normal)));
   }

   public void m_85849_() { this.poseStack.removeLast(); }
   public Pose m_85850_() { return this.poseStack.getLast(); }

   public static final class Pose {
      final Matrix4f pose;
      final Matrix3f normal;

      Pose(Matrix4f pose, Matrix3f normal) {
         this.pose = pose;
         this.normal = normal;
      }

      public Matrix4f m_252922_() { return this.pose; }
      public Matrix3f m_252943_() { return this.normal; }
   }
}
