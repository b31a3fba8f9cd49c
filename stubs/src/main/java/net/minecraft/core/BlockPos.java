// Stand-in for Minecraft's net.minecraft.core.BlockPos (with Vec3i's getters): a block position packed like asLong.
package net.minecraft.core;

public class BlockPos {
   private final int x;
   private final int y;
   private final int z;

   public BlockPos(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int m_123341_() { return this.x; }
   public int m_123342_() { return this.y; }
   public int m_123343_() { return this.z; }
   public BlockPos m_6630_(int distance) { return new BlockPos(this.x, this.y + distance, this.z); }

   // asLong: 26 bits of X, 26 bits of Z, 12 bits of Y, as Minecraft packs them.
   public long m_121878_() {
      return ((long)this.x & 0x3FFFFFFL) << 38 | ((long)this.z & 0x3FFFFFFL) << 12 | (long)this.y & 0xFFFL;
   }

   @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == this.x && p.y == this.y && p.z == this.z; }
   @Override public int hashCode() { return (this.y + this.z * 31) * 31 + this.x; }
   @Override public String toString() { return "BlockPos{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}"; }
}
