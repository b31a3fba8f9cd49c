package com.nordavio.core;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.world.level.Level;

public final class AdaptiveBackoffManager {
   private static final long MIN_WINDOW_TICKS = 8L;
   private static final long MAX_WINDOW_TICKS = 256L;
   private static final Map<TileEntityMekanism, long[]> STATES = Collections.synchronizedMap(new WeakHashMap<>());

   private AdaptiveBackoffManager() {
   }

   // Called only while the tile's buffer is full. State per tile: {last call, last call let through, window}.
   public static boolean shouldBackoff(TileEntityMekanism tile) {
      Level level = tile.m_58904_();
      if (level == null) {
         return false;
      } else {
         long now = level.m_46467_();
         long[] state = STATES.get(tile);
         if (state == null || now - state[0] > MIN_WINDOW_TICKS) {
            // First full tick, or the buffer had room in between: start over.
            STATES.put(tile, new long[]{now, now, MIN_WINDOW_TICKS});
            return false;
         } else {
            state[0] = now;
            if (now - state[1] < state[2]) {
               return true;
            } else {
               state[1] = now;
               state[2] = Math.min(MAX_WINDOW_TICKS, state[2] * 2L);
               return false;
            }
         }
      }
   }
}
