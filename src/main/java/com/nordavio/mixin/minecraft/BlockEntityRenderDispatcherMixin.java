/*
 * Lets FastWindGeneratorRenderer take over drawing a block entity before Minecraft's block-entity
 * dispatcher handles it. The dispatcher method is cancelled whenever tryRenderFromDispatcher
 * reports the entity as drawn.
 */
package com.nordavio.mixin.minecraft;

import com.nordavio.core.FastWindGeneratorRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockEntityRenderDispatcher.class, remap = false)
public abstract class BlockEntityRenderDispatcherMixin {

    /**
     * remap = false on the class means the method name m_112267_ is matched exactly as written.
     * The handler's parameters must line up with the target's.
     */
    @Inject(method = "m_112267_", at = @At("HEAD"), cancellable = true)
    private <E extends BlockEntity> void renderFromDispatcher(E blockEntity, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, CallbackInfo ci) {
        // This runs for every block entity passed to this method. A false result leaves the
        // dispatcher's normal path untouched.
        if (FastWindGeneratorRenderer.tryRenderFromDispatcher(blockEntity, partialTick, poseStack, bufferSource)) {
            ci.cancel();
        }
    }
}
