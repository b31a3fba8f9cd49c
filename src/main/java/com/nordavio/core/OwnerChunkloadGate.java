/*
 * Decides whether a Mekanism tile may keep chunks loaded. It refuses only when owner gating is
 * enabled, the tile's level reports f_46443_ as false, a server is available, the tile has an
 * owner UUID and no ServerPlayer is found for that UUID. Each refusal is counted through
 * NordaVioLogger.
 */
package com.nordavio.core;

import java.util.UUID;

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
            UUID ownerUUID = tile.getOwnerUUID();
            if (ownerUUID != null) {
               ServerPlayer player = server.m_6846_().m_11259_(ownerUUID);
               if (player == null) {
                  NordaVioLogger.recordChunkloadSkip();
                  return false;
               }
            }

            return true;
         }
      } else {
         return true;
      }
   }
}
