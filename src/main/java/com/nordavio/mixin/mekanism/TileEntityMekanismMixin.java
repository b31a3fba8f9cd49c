/*
 * Appends a call to CobblestoneSupplyEngine.tick to the end of every Mekanism tile's static server
 * tick.
 */
package com.nordavio.mixin.mekanism;

import com.nordavio.core.CobblestoneSupplyEngine;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TileEntityMekanism.class, remap = false)
public abstract class TileEntityMekanismMixin {

    /**
     * A TAIL injection runs only when tickServer reaches its final return. The handler is static
     * because tickServer is, and it takes the same four arguments.
     */
    @Inject(method = "tickServer", at = @At("TAIL"), remap = false)
    private static void supplyCobblestone(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile, CallbackInfo ci) {
        CobblestoneSupplyEngine.tick(tile);
    }
}
