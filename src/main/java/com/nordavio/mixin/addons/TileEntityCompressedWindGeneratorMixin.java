/*
 * Throttles and partly replaces a compressed wind generator block entity through head injections
 * on its server tick, client tick, multiplier getter and render-box getter. The server hook lets
 * the original tick run on only one tick in eight per generator, with the phase offset by a hash
 * of the block position. On the ticks that pass, it may insert a cached seven-tick energy amount
 * before the original body runs. The multiplier getter defers to FastWindGeneratorCache when its
 * config flag is on, and the render box is memoised per position.
 */
package com.nordavio.mixin.addons;

import com.nordavio.core.AdaptiveBackoffManager;
import com.nordavio.core.FastWindGeneratorCache;
import com.nordavio.core.FastWindGeneratorRenderer;
import com.nordavio.core.NordaVioConfig;
import com.nordavio.core.NordaVioLogger;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.List;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.math.FloatingLong;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.util.MekanismUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator", remap = false)
public abstract class TileEntityCompressedWindGeneratorMixin {

    @Shadow(remap = false) public abstract long getMultiply();
    @Shadow(remap = false) private FloatingLong currentMultiplier;
    @Shadow(remap = false) private boolean isBlacklistDimension;

    /**
     * Box last returned by the render-box hook and the position it was built for; when the
     * position differs from the current one, the box is rebuilt.
     */
    @Unique private AABB nordavio$cachedRenderBox;
    @Unique private BlockPos nordavio$cachedRenderPos;

    @Inject(method = "onUpdateServer()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void onUpdateServerHead(CallbackInfo ci) {
        if (!NordaVioConfig.ENABLE_ADAPTIVE_BACKOFF.get()) return;

        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        Level level = self.m_58904_();
        if (level == null) return;

        long gameTime = level.m_46467_();
        long posHash = HashCommon.mix(self.m_58899_().m_121878_());
        // Position-dependent phase spreads updates of different generators across ticks
        long phase = gameTime + posHash;

        // Only phases whose low three bits are zero get through, so each generator runs one tick
        // in eight; e.g. phase 16 proceeds while phases 17 through 23 are cancelled.
        if ((phase & 0x7) != 0) {
            NordaVioLogger.recordBackoffSkipped();
            ci.cancel();
            return;
        }

        List<IEnergyContainer> containers = self.getEnergyContainers(null);
        IEnergyContainer container = (containers != null && !containers.isEmpty()) ? containers.get(0) : null;
        // A full buffer (nothing needed) gives AdaptiveBackoffManager a further chance to cancel
        // this tick.
        if (container != null && container.getNeeded().isZero() && AdaptiveBackoffManager.shouldBackoff(self)) {
            NordaVioLogger.recordBackoffSkipped();
            ci.cancel();
            return;
        }

        // Bit 4 of the phase splits running generators: with it set (phase 16), ticker wraps back
        // to 1 at multiples of 20; with it clear (phase 8), or with no multiplier, ticker is
        // zeroed.
        if (currentMultiplier != null && !currentMultiplier.isZero() && (phase & 0x10) != 0) {
            if (self.ticker % 20 == 0) self.ticker = 1;
        } else {
            self.ticker = 0;
        }

        if (isBlacklistDimension ||
            currentMultiplier == null ||
            currentMultiplier.isZero() ||
            container == null ||
            container.getNeeded().isZero() ||
            !MekanismUtils.canFunction(self)) {
            return;
        }

        // The insert happens at HEAD without cancelling, so the original onUpdateServer still runs
        // afterwards on this same tick.
        FloatingLong sevenTicksGen = FastWindGeneratorCache.getSevenTicksGeneration(currentMultiplier);
        if (!sevenTicksGen.isZero()) {
            container.insert(sevenTicksGen, Action.EXECUTE, AutomationType.INTERNAL);
        }
    }

    @Inject(method = "onUpdateClient()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void onUpdateClientHead(CallbackInfo ci) {
        if (FastWindGeneratorRenderer.isClientTickSkipEnabled()) {
            ci.cancel();
        }
    }

    @Inject(method = "getMultiplier()Lmekanism/api/math/FloatingLong;", at = @At("HEAD"), cancellable = true, remap = false)
    private void getMultiplierOptimized(CallbackInfoReturnable<FloatingLong> cir) {
        // With the flag off, no return value is set, and the original getMultiplier computes the
        // result.
        if (!NordaVioConfig.ENABLE_WIND_GENERATOR_OPTIMIZATION.get()) return;
        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        cir.setReturnValue(FastWindGeneratorCache.getOptimizedCompressedMultiplier(
            self.m_58904_(), self.m_58899_(), getMultiply()));
    }

    @Inject(method = "getRenderBoundingBox()Lnet/minecraft/world/phys/AABB;", at = @At("HEAD"), cancellable = true, remap = false)
    private void getRenderBoundingBoxOptimized(CallbackInfoReturnable<AABB> cir) {
        TileEntityMekanism self = (TileEntityMekanism) (Object) this;
        BlockPos pos = self.m_58899_();
        AABB box = nordavio$cachedRenderBox;
        if (box == null || !pos.equals(nordavio$cachedRenderPos)) {
            nordavio$cachedRenderPos = pos;
            int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
            // The box is five blocks wide, centred on the block, and seven tall; position
            // (10,64,10) gives (8,64,8) to (13,71,13).
            box = new AABB(x - 2, y, z - 2, x + 3, y + 7, z + 3);
            nordavio$cachedRenderBox = box;
        }
        cir.setReturnValue(box);
    }
}
