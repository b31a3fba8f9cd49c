// Stand-in for Minecraft's net.minecraft.client.Camera: where the camera stands.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
   private Vec3 position = new Vec3(0.0, 0.0, 0.0);

   public Vec3 m_90583_() { return this.position; }
   public void m_90584_(Vec3 position) { this.position = position; }
}
