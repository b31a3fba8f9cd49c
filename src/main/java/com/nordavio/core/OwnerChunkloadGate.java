package com.nordavio.core;

import java.util.UUID;

import mekanism.common.lib.security.ISecurityTile;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class OwnerChunkloadGate {
   private OwnerChunkloadGate() {
   }

   public static boolean shouldAllowChunkloading(TileEntityMekanism tile) {
      if (!NordaVioConfig.ENABLE_OWNER_CHUNKLOAD_GATING.get() || tile == null) {
         return true;
      } else if (tile.m_58904_() != null && !tile.m_58904_().f_46443_) {
         MinecraftServer server = tile.m_58904_().m_7654_();
         if (server == null) {
            return true;
         } else {
            ISecurityTile securityTile = null;
            if (tile instanceof ISecurityTile) {
               securityTile = (ISecurityTile)tile;
            }

            if (securityTile != null) {
               UUID ownerUUID = securityTile.getOwnerUUID();
               if (ownerUUID != null) {
                  ServerPlayer player = server.m_6846_().m_11259_(ownerUUID);
                  boolean isOnline = player != null;
                  if (!isOnline) {
                     NordaVioLogger.recordChunkloadSkip();
                     return false;
                  }
               }
            }

            return true;
         }
      } else {
         return true;
      }
   }
}
