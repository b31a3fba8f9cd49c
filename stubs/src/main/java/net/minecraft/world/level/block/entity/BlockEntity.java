// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity: a tile's level and position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
   protected Level f_58857_;
   protected final BlockPos f_58858_;

   protected BlockEntity(BlockPos pos) {
      this.f_58858_ = pos;
   }

   public Level m_58904_() { return this.f_58857_; }
   public BlockPos m_58899_() { return this.f_58858_; }
   public void m_142339_(Level level) { this.f_58857_ = level; }
}
