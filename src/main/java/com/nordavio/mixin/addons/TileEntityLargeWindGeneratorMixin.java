/*
 * Throttles a large wind generator block entity through head injections on its server tick, client
 * tick and render-box getter. The server hook acts only when the first energy container is full.
 * In that case the original tick runs only when the position-hashed phase has its low three bits
 * at zero and AdaptiveBackoffManager does not ask for backoff. The client tick is skipped whenever
 * FastWindGeneratorRenderer enables that, and the render box is memoised per position.
 */
package com.nordavio.mixin.addons;

import com.nordavio.core.AdaptiveBackoffManager;
import com.nordavio.core.FastWindGeneratorRenderer;
import com.nordavio.core.NordaVioConfig;
import com.nordavio.core.NordaVioLogger;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.List;

import mekanism.api.energy.IEnergyContainer;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.jerry.meklg.common.tile.TileEntityLargeWindGenerator", remap = false)
public abstract class TileEntityLargeWindGeneratorMixin {

    @Unique private AABB nordavio$cachedRenderBox;
    @Unique private BlockPos nordavio$cachedRenderPos;

    @Inject(method = "onUpdateServer()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void onUpdateServerHead(CallbackInfo ci) {
        if (!NordaVioConfig.ENABLE_ADAPTIVE_BACKOFF.get()) return;

        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        List<IEnergyContainer> containers = self.getEnergyContainers(null);
        // With no container there is nothing to check, so the original tick runs unthrottled.
        if (containers == null || containers.isEmpty()) return;
        IEnergyContainer container = containers.get(0);
        if (container == null) return;

        // With a full buffer, only run on one tick in eight, staggered by position
        if (container.getNeeded().isZero() && self.m_58904_() != null) {
            long gameTime = self.m_58904_().m_46467_();
            long posHash = HashCommon.mix(self.m_58899_().m_121878_());
            // Addition binds tighter than &, so this tests the low three bits of the sum; e.g.
            // gameTime 1000 plus hash 5 gives 1005, whose low bits are 5, so the tick is
            // cancelled.
            if ((gameTime + posHash & 0x7) != 0 || AdaptiveBackoffManager.shouldBackoff(self)) {
                NordaVioLogger.recordBackoffSkipped();
                ci.cancel();
            }
        }
    }

    @Inject(method = "onUpdateClient()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void onUpdateClientHead(CallbackInfo ci) {
        if (FastWindGeneratorRenderer.isClientTickSkipEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "getRenderBoundingBox()Lnet/minecraft/world/phys/AABB;", at = @At("HEAD"), cancellable = true, remap = false)
    private void getRenderBoundingBoxOptimized(CallbackInfoReturnable<AABB> cir) {
        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        BlockPos pos = self.m_58899_();
        AABB box = nordavio$cachedRenderBox;
        if (box == null || !pos.equals(nordavio$cachedRenderPos)) {
            nordavio$cachedRenderPos = pos;
            int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
            // The box spans 41 blocks across, centred on the block, and 55 up; position (0,70,0)
            // gives (-20,70,-20) to (21,125,21).
            box = new AABB(x - 20, y, z - 20, x + 21, y + 55, z + 21);
            nordavio$cachedRenderBox = box;
        }
        cir.setReturnValue(box);
    }
}
