/*
 * Makes Mekanism's chunk-loader component report that it cannot operate whenever
 * OwnerChunkloadGate refuses its tile; otherwise canOperate runs unchanged.
 */
package com.nordavio.mixin.mekanism;

import com.nordavio.core.OwnerChunkloadGate;

import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.TileComponentChunkLoader;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TileComponentChunkLoader.class, remap = false)
public abstract class TileComponentChunkLoaderMixin {

    @Shadow(remap = false) @Final private TileEntityMekanism tile;

    @Inject(method = "canOperate()Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void gateOnOwnerOnline(CallbackInfoReturnable<Boolean> cir) {
        if (!OwnerChunkloadGate.shouldAllowChunkloading(tile)) {
            // Setting a return value at HEAD cancels the method, so the component's own checks are
            // skipped only when the result is false.
            cir.setReturnValue(false);
        }
    }
}
