/*
 * Renders wind generator block entities from quad meshes captured once per model, instead of
 * walking the model parts each frame. bakeModel captures a model's parts through
 * CapturingVertexConsumer into flat 23-float-per-quad arrays. These are split into static and
 * rotor meshes for up to three detail tiers and six facings. BakedWindModel keeps view-rotated
 * copies keyed by a view-matrix epoch and, for rotors, by a quarter-degree angle key, and
 * PreBakedMesh.emitTranslated adds each tile's offset and drops back-facing quads. renderFast and
 * renderFastAddon reach the model through the renderer's reflected "model" field and register the
 * tile class, and tryRenderFromDispatcher only draws classes registered that way. Config values
 * sit in static fields refreshed at most once a second.
 */
package com.nordavio.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.floats.FloatArrayList;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class FastWindGeneratorRenderer {

    /**
     * Each quad is stored as its normal (3 floats) followed by four vertices of x, y, z, u, v (5
     * floats each): 3 + 4 × 5 = 23.
     */
    private static final int FLOATS_PER_QUAD = 23;
    /**
     * Divisor turning block height into degrees per tick: a tile at y = 64 with height offset 4
     * turns (64 + 4) / 8 = 8.5 degrees per tick.
     */
    private static final float DEFAULT_SPEED_SCALED = 8.0F;
    /**
     * Rotor angle cache slots per facing and tier; must stay a power of two because the next slot
     * is chosen with (slot + 1) & (ROTOR_CACHE_SLOTS - 1).
     */
    private static final int ROTOR_CACHE_SLOTS = 4;

    /**
     * Direct-mapped light cache; the size must be a power of two so LIGHT_CACHE_MASK (16384 - 1 =
     * 0x3FFF) wraps slot indices.
     */
    private static final int LIGHT_CACHE_SIZE = 16384;
    private static final int LIGHT_CACHE_MASK = LIGHT_CACHE_SIZE - 1;
    /**
     * Parallel arrays indexed by slot: packed block position, validity stamp and cached light.
     * Stamps start at zero and every computed stamp is odd, so an untouched slot never hits.
     */
    private static final long[] LIGHT_CACHE_POS = new long[LIGHT_CACHE_SIZE];
    private static final int[] LIGHT_CACHE_STAMP = new int[LIGHT_CACHE_SIZE];
    private static final int[] LIGHT_CACHE_VAL = new int[LIGHT_CACHE_SIZE];

    /**
     * One combined rotation per Direction ordinal, used both when baking the per-facing static
     * meshes and when transforming rotors, which keeps body and rotor aligned.
     */
    private static final Quaternionf[] FACING_Z180_ROTATIONS = new Quaternionf[6];

    static {
        // z180 is composed after each horizontal facing's own rotation of 0, 180, 90 or 270
        // degrees; DOWN and UP reuse z180 alone.
        Quaternionf z180 = Axis.f_252403_.m_252977_(180.0F);
        FACING_Z180_ROTATIONS[Direction.DOWN.ordinal()] = new Quaternionf(z180);
        FACING_Z180_ROTATIONS[Direction.UP.ordinal()] = new Quaternionf(z180);
        FACING_Z180_ROTATIONS[Direction.NORTH.ordinal()] = new Quaternionf(Axis.f_252436_.m_252977_(0.0F)).mul(z180);
        FACING_Z180_ROTATIONS[Direction.SOUTH.ordinal()] = new Quaternionf(Axis.f_252436_.m_252977_(180.0F)).mul(z180);
        FACING_Z180_ROTATIONS[Direction.WEST.ordinal()] = new Quaternionf(Axis.f_252436_.m_252977_(90.0F)).mul(z180);
        FACING_Z180_ROTATIONS[Direction.EAST.ordinal()] = new Quaternionf(Axis.f_252436_.m_252977_(270.0F)).mul(z180);
    }

    /**
     * Part indices per detail tier: tier 0 draws static parts 0–12 and rotor parts 13–20, tier 1
     * keeps 5 static and 4 rotor parts, tier 2 only 2 static and 3 rotor parts. Indices refer to
     * the model's parts list of 21 or more entries.
     */
    private static final int[] STATIC_PARTS_LOD0 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final int[] ROTOR_PARTS_LOD0 = {13, 14, 15, 16, 17, 18, 19, 20};
    private static final int[] STATIC_PARTS_LOD1 = {0, 4, 5, 7, 9};
    private static final int[] ROTOR_PARTS_LOD1 = {13, 14, 15, 20};
    private static final int[] STATIC_PARTS_LOD2 = {0, 5};
    private static final int[] ROTOR_PARTS_LOD2 = {13, 14, 15};

    /**
     * Index lists for the four-part layout: part 0 is the rotor, parts 1–3 are static, and tier 2
     * drops part 1.
     */
    private static final int[] LARGE_STATIC_PARTS_LOD0 = {1, 2, 3};
    private static final int[] LARGE_STATIC_PARTS_LOD2 = {2, 3};
    private static final int[] LARGE_ROTOR_PARTS = {0};

    /**
     * Reflected field holding the model, cached per concrete renderer class.
     */
    private static final Map<Class<?>, Field> RENDERER_MODEL_FIELDS = new ConcurrentHashMap<>();
    /**
     * Baked meshes keyed by model instance, so a model is baked once and shared by every renderer
     * that points at it.
     */
    private static final Map<Object, BakedWindModel> BAKED_MODELS = new ConcurrentHashMap<>();

    /**
     * Binds a tile class to its baked model and the height offset used for its rotor speed;
     * written by registerWindTileClass, read by tryRenderFromDispatcher.
     */
    private record RegisteredWindTileType(BakedWindModel baked, float heightOffset) {}
    private static final Map<Class<?>, RegisteredWindTileType> REGISTERED_WIND_TILE_CLASSES = new ConcurrentHashMap<>();

    /**
     * Single-entry memos in front of the maps: the last renderer and model instances seen and
     * their baked models, compared by identity before any map lookup.
     */
    private static volatile Object lastRendererInstance = null;
    private static volatile BakedWindModel lastRendererBakedModel = null;
    private static volatile Object lastModelInstance = null;
    private static volatile BakedWindModel lastBakedModel = null;

    /**
     * Single-entry memos for tryRenderFromDispatcher: the last registered tile class with its
     * model and offset, and the last class found unregistered so it can be rejected without a map
     * lookup.
     */
    private static Class<?> lastFastTileClass = null;
    private static BakedWindModel lastFastTileBaked = null;
    private static float lastFastTileHeightOffset = 4.0F;
    private static Class<?> lastNonWindTileClass = null;

    private FastWindGeneratorRenderer() {}

    /**
     * Starts at -1 so the first call's increment lands on 0 and triggers a config check.
     */
    private static int configCheckCounter = -1;
    /**
     * Cached config values; the defaults hold until the first successful refresh. Distances are
     * kept squared so they compare against squared distances without a square root.
     */
    private static volatile long lastConfigRefreshNs = 0L;
    private static boolean cfgRenderCulling = true;
    private static boolean cfgUsePrebaked = true;
    private static boolean cfgUseDirect = true;
    private static boolean cfgUseLod = true;
    private static boolean cfgUseAngleThrottling = true;
    private static double cfgCullDistSq = 6400.0;
    private static double cfgLod1DistSq = 12.0 * 12.0;
    private static double cfgLod2DistSq = 20.0 * 20.0;
    private static double cfgMidQuantize = 8.0;
    private static double cfgFarQuantize = 12.0;

    /**
     * Reloads config at most once per second. Each field is assigned as it is read, so an
     * exception part way leaves the rest at their previous values.
     */
    private static void refreshConfigIfNeeded() {
        long now = System.nanoTime();
        if (now - lastConfigRefreshNs < 1_000_000_000L) return;
        lastConfigRefreshNs = now;
        try {
            cfgRenderCulling = NordaVioConfig.ENABLE_WIND_GENERATOR_RENDER_CULLING.get();
            cfgUsePrebaked = NordaVioConfig.ENABLE_WIND_GENERATOR_PREBAKED_MESHES.get();
            cfgUseDirect = NordaVioConfig.ENABLE_WIND_GENERATOR_DIRECT_RENDERING.get();
            cfgUseLod = NordaVioConfig.ENABLE_WIND_GENERATOR_DISTANCE_LOD.get();
            cfgUseAngleThrottling = NordaVioConfig.ENABLE_WIND_GENERATOR_ANGLE_THROTTLING.get();
            double cullDist = NordaVioConfig.WIND_GENERATOR_CULL_DISTANCE_BLOCKS.get();
            // LOD distances are capped: a configured 32 blocks for tier 1 becomes 12, stored as
            // 144.
            double lod1Dist = Math.min(12.0, NordaVioConfig.WIND_GENERATOR_LOD1_DISTANCE_BLOCKS.get());
            double lod2Dist = Math.min(20.0, NordaVioConfig.WIND_GENERATOR_LOD2_DISTANCE_BLOCKS.get());
            cfgCullDistSq = cullDist * cullDist;
            cfgLod1DistSq = lod1Dist * lod1Dist;
            cfgLod2DistSq = lod2Dist * lod2Dist;
            cfgMidQuantize = NordaVioConfig.WIND_GENERATOR_MID_QUANTIZE_DEGREES.get();
            cfgFarQuantize = NordaVioConfig.WIND_GENERATOR_FAR_QUANTIZE_DEGREES.get();
        } catch (Throwable ignored) {}
    }

    /**
     * (++counter & 0xFFF) == 0 consults the clock once every 4096 calls, and refreshConfigIfNeeded
     * then applies its one-second limit, so a config change shows up only after both have passed.
     */
    public static boolean isRenderCullingEnabled() {
        if ((++configCheckCounter & 0xFFF) == 0) refreshConfigIfNeeded();
        return cfgRenderCulling;
    }

    /**
     * True when either the prebaked or the direct rendering option is on.
     */
    public static boolean isClientTickSkipEnabled() {
        if ((++configCheckCounter & 0xFFF) == 0) refreshConfigIfNeeded();
        return cfgUsePrebaked || cfgUseDirect;
    }

    /**
     * Returns true when it drew the tile or culled it as too far, false when the caller must
     * render it itself. Only tile classes already registered by a prebaked renderFastInternal call
     * are handled.
     */
    public static boolean tryRenderFromDispatcher(BlockEntity blockEntity, float partialTick,
                                                  PoseStack poseStack, MultiBufferSource bufferSource) {
        if (blockEntity == null) return false;
        if ((++configCheckCounter & 0xFFF) == 0) refreshConfigIfNeeded();

        Class<?> tileCls = blockEntity.getClass();

        BakedWindModel baked;
        float heightOffset;
        // Same class as last time: reuse the memoised model and offset without touching the map.
        if (tileCls == lastFastTileClass && (baked = lastFastTileBaked) != null) {
            heightOffset = lastFastTileHeightOffset;
        } else {
            // Unregistered classes are remembered, so a run of the same non-wind tile exits after
            // one comparison.
            if (tileCls == lastNonWindTileClass) return false;
            RegisteredWindTileType reg = REGISTERED_WIND_TILE_CLASSES.get(tileCls);
            if (reg == null) {
                lastNonWindTileClass = tileCls;
                return false;
            }
            baked = reg.baked;
            heightOffset = reg.heightOffset;
            lastFastTileClass = tileCls;
            lastFastTileBaked = baked;
            lastFastTileHeightOffset = heightOffset;
        }

        // Only TileEntityMekanism instances supply the level, direction and active flag used
        // below.
        if (!(blockEntity instanceof TileEntityMekanism tile)) return false;

        Level level = tile.m_58904_();
        if (level == null) return false;
        if (!cfgUsePrebaked) return false;

        // The pose's translation column is the tile's origin relative to the camera, so its
        // squared length is the squared viewing distance; the same tx, ty, tz are later added to
        // every vertex.
        PoseStack.Pose currentPose = poseStack.m_85850_();
        Matrix4f pm = currentPose.m_252922_();
        float tx = pm.m30(), ty = pm.m31(), tz = pm.m32();

        int lodTier = 0;
        boolean useLod = cfgUseLod;
        if (useLod || cfgUseAngleThrottling || cfgRenderCulling) {
            double distSq = tx * tx + ty * ty + tz * tz;
            // Culling returns true, meaning handled, so the caller draws nothing. With the default
            // 6400, anything past 80 blocks is dropped.
            if ((useLod || cfgRenderCulling) && distSq > cfgCullDistSq) {
                NordaVioLogger.recordWindGenLodCulled();
                return true;
            }
            // Tier by squared distance: at 15 blocks, 225 is at least 144 but below 400, giving
            // tier 1. Tiers are also computed when only throttling or culling is on, but they
            // select meshes only when LOD is enabled.
            if (distSq >= cfgLod2DistSq) lodTier = 2;
            else if (distSq >= cfgLod1DistSq) lodTier = 1;
        }

        BlockPos pos = tile.m_58899_();
        int light = getFastLightColor(level, pos);
        int overlayLight = OverlayTexture.f_118083_;
        int effectiveLod = useLod ? lodTier : 0;
        Direction dir = tile.getDirection();
        // Tiles without a direction are drawn as facing NORTH.
        int dirOrd = dir != null ? dir.ordinal() : Direction.NORTH.ordinal();

        // Must run before the mesh getters: it bumps the epoch when the pose's 3×3 part changed,
        // which invalidates every cached view-space mesh of this model.
        baked.updateViewMatrixIfNeeded(pm, currentPose.m_252943_());

        VertexConsumer vertexConsumer = bufferSource.m_6299_(baked.renderType);
        // Static and rotor meshes are already rotated into view space and only need the tile
        // offset added; both go into one buffer of the model's render type.
        baked.getViewSpaceStaticMesh(dirOrd, effectiveLod).emitTranslated(vertexConsumer, tx, ty, tz, light, overlayLight);
        baked.getViewSpaceRotorMeshForTile(dirOrd, effectiveLod, pos.m_123342_(), tile.getActive(), heightOffset, level, partialTick)
                .emitTranslated(vertexConsumer, tx, ty, tz, light, overlayLight);

        NordaVioLogger.recordWindGenRendered();
        return true;
    }

    /**
     * Returns packed light for a position, reusing a cached value for up to 32 game ticks. Slot
     * example: x = 130, y = 65, z = 5 gives 2 | ((5 << 7) ^ (1 << 12)) = 2 | 4736 = 4738, since ^
     * binds tighter than |.
     */
    private static int getFastLightColor(Level level, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        int slot = ((x & 127) | ((z & 127) << 7) ^ ((y & 3) << 12)) & LIGHT_CACHE_MASK;
        long posLong = pos.m_121878_();
        // Mixes game time in 32-tick steps with the level's identity hash and forces the result
        // odd with | 1, so zeroed slots never match and a different level or a new 32-tick step
        // misses.
        int stamp = (int) (level.m_46467_() >>> 5) * 31 ^ System.identityHashCode(level) | 1;
        // A hit needs both stamp and full packed position to match; two positions sharing a slot
        // just overwrite each other.
        if (LIGHT_CACHE_STAMP[slot] == stamp && LIGHT_CACHE_POS[slot] == posLong) {
            return LIGHT_CACHE_VAL[slot];
        }
        int light = LevelRenderer.m_109541_(level, pos);
        LIGHT_CACHE_POS[slot] = posLong;
        LIGHT_CACHE_VAL[slot] = light;
        LIGHT_CACHE_STAMP[slot] = stamp;
        return light;
    }

    /**
     * Makes a tile class drawable by tryRenderFromDispatcher. Skips the map write when the memo
     * already holds this class and model; otherwise updates map and memo and clears the negative
     * memo if it named this class.
     */
    private static void registerWindTileClass(Class<?> tileCls, BakedWindModel baked, float heightOffset) {
        if (tileCls == lastFastTileClass && lastFastTileBaked == baked) return;
        REGISTERED_WIND_TILE_CLASSES.put(tileCls, new RegisteredWindTileType(baked, heightOffset));
        lastFastTileClass = tileCls;
        lastFastTileBaked = baked;
        lastFastTileHeightOffset = heightOffset;
        if (lastNonWindTileClass == tileCls) lastNonWindTileClass = null;
    }

    /**
     * Coarse check from the camera to a point at the block's horizontal centre, 2.5 blocks above
     * its base; returns false, counting a cull, only beyond the configured cull distance.
     */
    public static boolean shouldRenderWindGenerator(BlockEntity blockEntity, Vec3 cameraPos) {
        if (blockEntity == null || cameraPos == null) return false;
        if ((++configCheckCounter & 0xFFF) == 0) refreshConfigIfNeeded();

        BlockPos pos = blockEntity.m_58899_();
        double dx = pos.m_123341_() + 0.5 - cameraPos.f_82479_;
        double dy = pos.m_123342_() + 2.5 - cameraPos.f_82480_;
        double dz = pos.m_123343_() + 0.5 - cameraPos.f_82481_;
        double distSq = dx * dx + dy * dy + dz * dz;

        if (distSq > cfgCullDistSq) {
            NordaVioLogger.recordWindGenLodCulled();
            return false;
        }
        return true;
    }

    /**
     * Entry for the plain wind generator, always with a height offset of 4.
     */
    public static boolean renderFast(Object rendererInstance, TileEntityWindGenerator tile, float partialTick,
                                     PoseStack matrix, MultiBufferSource bufferSource, int light, int overlayLight) {
        if (tile == null) return false;
        return renderFastInternal(rendererInstance, tile, 4.0F, partialTick, matrix, bufferSource, light, overlayLight);
    }

    /**
     * Entry for other tile classes with their own height offset; non-TileEntityMekanism tiles
     * return false so the caller renders them.
     */
    public static boolean renderFastAddon(Object rendererInstance, BlockEntity blockEntity, float heightOffset,
                                          float partialTick, PoseStack matrix, MultiBufferSource bufferSource,
                                          int light, int overlayLight) {
        if (!(blockEntity instanceof TileEntityMekanism tile)) return false;
        return renderFastInternal(rendererInstance, tile, heightOffset, partialTick, matrix, bufferSource, light, overlayLight);
    }

    /**
     * Draws a model at a caller-given angle in degrees through the caller's full pose, using the
     * model-space tier-0 meshes with no distance culling. Returns false for effect rendering, a
     * null model, prebaking switched off, or a model that can't be baked.
     */
    public static boolean renderModelDirect(Object modelObj, PoseStack matrix, MultiBufferSource bufferSource,
                                             double angle, int light, int overlayLight, boolean hasEffect) {
        if (hasEffect || modelObj == null) return false;

        // Called directly, relying on its own one-second limit instead of the call counter.
        refreshConfigIfNeeded();
        if (!cfgUsePrebaked) return false;

        BakedWindModel baked = getOrBakeModel(modelObj);
        if (baked == null) return false;

        VertexConsumer vertexConsumer = bufferSource.m_6299_(baked.renderType);

        PoseStack.Pose currentPose = matrix.m_85850_();

        baked.staticModelSpaceLod0.emitMatrix(vertexConsumer, currentPose, light, overlayLight);

        // The rotor transform sits between m_85836_ and m_85849_ so the caller's pose is unchanged
        // afterwards; the rotation is applied to both matrices of rotorPose after m_252880_ with
        // the pivot.
        matrix.m_85836_();
        PoseStack.Pose rotorPose = matrix.m_85850_();
        matrix.m_252880_(baked.pivotX, baked.pivotY, baked.pivotZ);
        // An angle of 450 becomes 90 degrees; a zero angle skips the rotation entirely.
        float baseRotationRad = (float) Math.toRadians(angle % 360.0);
        if (baseRotationRad != 0.0f) {
            rotorPose.m_252922_().rotateZ(baseRotationRad);
            rotorPose.m_252943_().rotateZ(baseRotationRad);
        }
        baked.rotorPivotSpaceLod0.emitMatrix(vertexConsumer, rotorPose, light, overlayLight);
        matrix.m_85849_();

        NordaVioLogger.recordWindGenRendered();
        return true;
    }

    /**
     * Shared body of renderFast and renderFastAddon. Without prebaking it computes the angle and
     * calls the model's own render; with prebaking it resolves and registers the baked model, then
     * emits cached view-space meshes the same way tryRenderFromDispatcher does.
     */
    private static boolean renderFastInternal(Object rendererInstance, TileEntityMekanism tile, float heightOffset,
                                              float partialTick, PoseStack matrix, MultiBufferSource bufferSource,
                                              int light, int overlayLight) {
        // Uses config values as last refreshed elsewhere; this method does not advance the check
        // counter.
        boolean usePrebaked = cfgUsePrebaked;
        boolean useDirect = cfgUseDirect;
        boolean useLod = cfgUseLod;
        boolean useAngleThrottling = cfgUseAngleThrottling;

        if (!usePrebaked && !useDirect && !useLod) return false;

        BlockPos pos = tile.m_58899_();
        Level level = tile.m_58904_();

        PoseStack.Pose currentPose = matrix.m_85850_();
        Matrix4f pm = currentPose.m_252922_();
        float tx = pm.m30(), ty = pm.m31(), tz = pm.m32();
        int lodTier = 0;
        if (useLod || useAngleThrottling) {
            double distSq = tx * tx + ty * ty + tz * tz;
            // Unlike the dispatcher path, only the LOD option enables distance culling here.
            if (useLod && distSq > cfgCullDistSq) {
                NordaVioLogger.recordWindGenLodCulled();
                return true;
            }
            if (distSq >= cfgLod2DistSq) lodTier = 2;
            else if (distSq >= cfgLod1DistSq) lodTier = 1;
        }

        // Without prebaking, the model's own render draws its parts each call; the tier only
        // shapes the angle.
        if (!usePrebaked) {
            double angle = 0;
            if (tile.getActive() && level != null) {
                // Angle example: y = 64, offset 4, game time 100, partial 0 gives 100 × 8.5 = 850,
                // and 850 % 360 = 130. Game time is masked to its low 20 bits, so the angle jumps
                // when it wraps past 1,048,575.
                double speedPerTick = (pos.m_123342_() + heightOffset) / DEFAULT_SPEED_SCALED;
                double totalTicks = (double) (level.m_46467_() & 0x000FFFFFL) + partialTick;
                angle = (totalTicks * speedPerTick) % 360.0D;
            }
            // Throttling snaps the angle down to the tier's step: 130 with an 8-degree step
            // becomes floor(16.25) × 8 = 128. A step of zero or less leaves it as is.
            if (useAngleThrottling && lodTier > 0) {
                double quantizeStep = lodTier == 2 ? cfgFarQuantize : cfgMidQuantize;
                if (quantizeStep > 0.0) {
                    angle = Math.floor(angle / quantizeStep) * quantizeStep;
                }
            }
            // Only a ModelWindGenerator model can be drawn this way; anything else returns false.
            Object modelObj = getModelInstance(rendererInstance);
            if (modelObj instanceof ModelWindGenerator windModel) {
                Direction dir = tile.getDirection();
                Quaternionf facingRot = FACING_Z180_ROTATIONS[dir != null ? dir.ordinal() : Direction.NORTH.ordinal()];
                matrix.m_85836_();
                matrix.m_252880_(0.5F, 1.5F, 0.5F);
                matrix.m_252781_(facingRot);
                windModel.render(matrix, bufferSource, angle, light, overlayLight, false);
                matrix.m_85849_();
                NordaVioLogger.recordWindGenRendered();
                return true;
            }
            return false;
        }

        BakedWindModel baked;
        // The identity memo on the renderer avoids reflection and map lookups while the same
        // renderer instance keeps drawing.
        if (rendererInstance == lastRendererInstance && lastRendererBakedModel != null) {
            baked = lastRendererBakedModel;
        } else {
            Object modelObj = getModelInstance(rendererInstance);
            if (modelObj == null) return false;
            baked = getOrBakeModel(modelObj);
            if (baked == null) return false;
            lastRendererInstance = rendererInstance;
            lastRendererBakedModel = baked;
        }

        // Registering on every call lets tryRenderFromDispatcher handle this class later; the memo
        // check inside makes repeats cheap.
        registerWindTileClass(tile.getClass(), baked, heightOffset);

        int effectiveLod = useLod ? lodTier : 0;
        Direction dir = tile.getDirection();
        int dirOrd = dir != null ? dir.ordinal() : Direction.NORTH.ordinal();

        baked.updateViewMatrixIfNeeded(pm, currentPose.m_252943_());

        VertexConsumer vertexConsumer = bufferSource.m_6299_(baked.renderType);
        baked.getViewSpaceStaticMesh(dirOrd, effectiveLod).emitTranslated(vertexConsumer, tx, ty, tz, light, overlayLight);
        baked.getViewSpaceRotorMeshForTile(dirOrd, effectiveLod, pos.m_123342_(), tile.getActive(), heightOffset, level, partialTick)
                .emitTranslated(vertexConsumer, tx, ty, tz, light, overlayLight);

        NordaVioLogger.recordWindGenRendered();
        return true;
    }

    /**
     * Reads the field named "model", searching the renderer's class and then its superclasses; a
     * found Field is cached per concrete renderer class. Returns null when no such field exists or
     * reading it throws.
     */
    private static Object getModelInstance(Object renderer) {
        if (renderer == null) return null;

        Class<?> rendererCls = renderer.getClass();
        Field field = RENDERER_MODEL_FIELDS.get(rendererCls);

        if (field == null) {
            Class<?> cls = rendererCls;
            while (cls != null && cls != Object.class) {
                try {
                    Field f = cls.getDeclaredField("model");
                    f.setAccessible(true);
                    field = f;
                    RENDERER_MODEL_FIELDS.put(rendererCls, f);
                    break;
                } catch (NoSuchFieldException ignored) {
                    cls = cls.getSuperclass();
                }
            }
        }

        if (field == null) return null;

        try {
            return field.get(renderer);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Lookup order: identity memo, then map, then a recheck under the class lock before baking so
     * one model is not baked twice concurrently. A null result from bakeModel is not stored, so
     * the next call tries to bake again.
     */
    private static BakedWindModel getOrBakeModel(Object modelObj) {
        if (modelObj == lastModelInstance && lastBakedModel != null) {
            return lastBakedModel;
        }
        BakedWindModel existing = BAKED_MODELS.get(modelObj);
        if (existing != null) {
            lastModelInstance = modelObj;
            lastBakedModel = existing;
            return existing;
        }
        synchronized (FastWindGeneratorRenderer.class) {
            existing = BAKED_MODELS.get(modelObj);
            if (existing != null) {
                lastModelInstance = modelObj;
                lastBakedModel = existing;
                return existing;
            }
            BakedWindModel baked = bakeModel(modelObj);
            if (baked != null) {
                BAKED_MODELS.put(modelObj, baked);
                lastModelInstance = modelObj;
                lastBakedModel = baked;
            }
            return baked;
        }
    }

    /**
     * Reads RENDER_TYPE and parts reflectively and handles two layouts: 21 or more parts (static
     * 0–12, rotor 13–20) and exactly 4 parts (rotor 0, static 1–3). Any other size, a missing
     * field or an exception returns null, sending callers back to their normal rendering.
     */
    private static BakedWindModel bakeModel(Object modelObj) {
        try {
            Class<?> modelCls = modelObj.getClass();

            Field rtField = findField(modelCls, "RENDER_TYPE");
            Field partsField = findField(modelCls, "parts");

            if (rtField == null || partsField == null) return null;

            RenderType renderType = (RenderType) rtField.get(modelObj);
            List<ModelPart> parts = (List<ModelPart>) partsField.get(modelObj);

            if (renderType == null || parts == null) return null;

            if (parts.size() >= 21) {
                float degMinus60 = (float) Math.toRadians(-60.0D);
                float degPlus60 = (float) Math.toRadians(60.0D);
                float bladeBOffset = 0.0349066F;

                // Sets f_104205_ on parts 13–20 before capture: the three parts of each group get
                // 0, -60 and +60 degrees, with parts 16–18 shifted by a further 0.0349066 rad.
                // These writes change the shared model parts themselves.
                parts.get(13).f_104205_ = 0.0F;
                parts.get(14).f_104205_ = degMinus60;
                parts.get(15).f_104205_ = degPlus60;
                parts.get(16).f_104205_ = bladeBOffset;
                parts.get(17).f_104205_ = bladeBOffset + degMinus60;
                parts.get(18).f_104205_ = bladeBOffset + degPlus60;
                parts.get(19).f_104205_ = 0.0F;
                parts.get(20).f_104205_ = 0.0F;

                PoseStack identityStack = new PoseStack();

                // Model-space static meshes, used by renderModelDirect's tier-0 path; the
                // per-facing copies below feed the view-space paths.
                PreBakedMesh staticModelLod0 = bakePartSubset(parts, STATIC_PARTS_LOD0, identityStack, false);
                PreBakedMesh staticModelLod1 = bakePartSubset(parts, STATIC_PARTS_LOD1, identityStack, false);
                PreBakedMesh staticModelLod2 = bakePartSubset(parts, STATIC_PARTS_LOD2, identityStack, true);

                // Per-facing static meshes [direction ordinal][tier], baked under the same (0.5,
                // 1.5, 0.5) offset and facing rotation that renderFastInternal's unbaked path
                // applies before rendering.
                PreBakedMesh[][] staticByDir = new PreBakedMesh[6][3];
                for (int d = 0; d < 6; d++) {
                    PoseStack dirStack = new PoseStack();
                    dirStack.m_252880_(0.5F, 1.5F, 0.5F);
                    dirStack.m_252781_(FACING_Z180_ROTATIONS[d]);
                    staticByDir[d][0] = bakePartSubset(parts, STATIC_PARTS_LOD0, dirStack, false);
                    staticByDir[d][1] = bakePartSubset(parts, STATIC_PARTS_LOD1, dirStack, false);
                    staticByDir[d][2] = bakePartSubset(parts, STATIC_PARTS_LOD2, dirStack, true);
                }

                // The rotor is captured under a (0, 3, 0) offset while the model stores pivot (0,
                // -3, 0); the two cancel in getViewSpaceRotorMesh when the angle is zero, so the
                // rotor lands where it was captured.
                PoseStack rotorBakeStack = new PoseStack();
                rotorBakeStack.m_252880_(0.0F, 3.0F, 0.0F);

                // Only the tier-2 rotor capture filters faces, via filterLod2Faces.
                PreBakedMesh rotorLod0 = bakePartSubset(parts, ROTOR_PARTS_LOD0, rotorBakeStack, false);
                PreBakedMesh rotorLod1 = bakePartSubset(parts, ROTOR_PARTS_LOD1, rotorBakeStack, false);
                PreBakedMesh rotorLod2 = bakePartSubset(parts, ROTOR_PARTS_LOD2, rotorBakeStack, true);

                NordaVioLogger.info(
                        "[WindGeneratorRenderer] Pre-baked Wind Generator meshes for {} (Quads -> LOD0: {}+{}, LOD1: {}+{}, LOD2: {}+{})",
                        modelCls.getSimpleName(),
                        staticModelLod0.quadCount, rotorLod0.quadCount,
                        staticModelLod1.quadCount, rotorLod1.quadCount,
                        staticModelLod2.quadCount, rotorLod2.quadCount);

                return new BakedWindModel(renderType, 0.0f, -3.0f, 0.0f,
                        staticModelLod0, staticModelLod1, staticModelLod2, staticByDir,
                        rotorLod0, rotorLod1, rotorLod2);

            } else if (parts.size() == 4) {
                // Four-part layout: part 0's f_104203_ to f_104205_ are zeroed before capture, and
                // its f_104200_ to f_104202_ divided by 16 become the pivot.
                ModelPart fanPart = parts.get(0);

                fanPart.f_104203_ = 0.0F;
                fanPart.f_104204_ = 0.0F;
                fanPart.f_104205_ = 0.0F;

                float pivotX = fanPart.f_104200_ / 16.0F;
                float pivotY = fanPart.f_104201_ / 16.0F;
                float pivotZ = fanPart.f_104202_ / 16.0F;

                PoseStack identityStack = new PoseStack();

                PreBakedMesh staticModelLod0 = bakePartSubset(parts, LARGE_STATIC_PARTS_LOD0, identityStack, false);
                PreBakedMesh staticModelLod2 = bakePartSubset(parts, LARGE_STATIC_PARTS_LOD2, identityStack, false);

                // Tier 1 reuses the tier-0 mesh for every facing, so this layout has two distinct
                // static tiers.
                PreBakedMesh[][] staticByDir = new PreBakedMesh[6][3];
                for (int d = 0; d < 6; d++) {
                    PoseStack dirStack = new PoseStack();
                    dirStack.m_252880_(0.5F, 1.5F, 0.5F);
                    dirStack.m_252781_(FACING_Z180_ROTATIONS[d]);
                    PreBakedMesh s0 = bakePartSubset(parts, LARGE_STATIC_PARTS_LOD0, dirStack, false);
                    PreBakedMesh s2 = bakePartSubset(parts, LARGE_STATIC_PARTS_LOD2, dirStack, false);
                    staticByDir[d][0] = s0;
                    staticByDir[d][1] = s0;
                    staticByDir[d][2] = s2;
                }

                // Captured under the negated pivot so the +pivot stored in the model cancels it at
                // angle zero.
                PoseStack rotorBakeStack = new PoseStack();
                rotorBakeStack.m_252880_(-pivotX, -pivotY, -pivotZ);

                PreBakedMesh rotorLod0 = bakePartSubset(parts, LARGE_ROTOR_PARTS, rotorBakeStack, false);

                NordaVioLogger.info(
                        "[WindGeneratorRenderer] Pre-baked Large Wind Generator meshes for {} (Quads -> LOD0: {}+{}, LOD2: {}+{})",
                        modelCls.getSimpleName(),
                        staticModelLod0.quadCount, rotorLod0.quadCount,
                        staticModelLod2.quadCount, rotorLod0.quadCount);

                // One rotor mesh serves all three tiers.
                return new BakedWindModel(renderType, pivotX, pivotY, pivotZ,
                        staticModelLod0, staticModelLod0, staticModelLod2, staticByDir,
                        rotorLod0, rotorLod0, rotorLod0);
            }

            return null;

        } catch (Throwable t) {
            NordaVioLogger.error("Failed to pre-bake WindGenerator meshes, falling back to vanilla renderer", t);
            return null;
        }
    }

    /**
     * Finds a declared field by name on the class or its superclasses (stopping before Object) and
     * makes it accessible; null when none matches.
     */
    private static Field findField(Class<?> cls, String name) {
        Class<?> curr = cls;
        while (curr != null && curr != Object.class) {
            try {
                Field f = curr.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                curr = curr.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Captures the listed parts under baseStack into one flat mesh. Parts whose f_104207_ is false
     * are skipped, and each part's index is handed to the collector first so its face filters know
     * which part is drawing.
     */
    private static PreBakedMesh bakePartSubset(List<ModelPart> allParts, int[] indices,
                                               PoseStack baseStack, boolean filterLod2Faces) {
        // Initial capacity assumes six quads per part; the list grows if more arrive.
        CapturingVertexConsumer collector = new CapturingVertexConsumer(indices.length * 6, filterLod2Faces);

        for (int partIdx : indices) {
            ModelPart part = allParts.get(partIdx);
            if (part.f_104207_) {
                collector.setCurrentPartIndex(partIdx);
                // The light and overlay passed here are discarded by the collector, which keeps
                // only positions, uvs and normals; light is supplied again at emit time.
                part.m_104306_(baseStack, collector, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        }

        float[] raw = collector.buffer.toFloatArray();
        // Quad count follows from the float count: 230 floats give 10 quads.
        return new PreBakedMesh(raw, raw.length / FLOATS_PER_QUAD);
    }

    /**
     * Groups incoming vertices four at a time into quads and appends them to buffer in the
     * 23-float layout, dropping colour, overlay and light.
     */
    private static final class CapturingVertexConsumer implements VertexConsumer {
        final FloatArrayList buffer;
        final boolean filterLod2Faces;

        int currentPartIndex;

        private final float[] vx = new float[4];
        private final float[] vy = new float[4];
        private final float[] vz = new float[4];
        private final float[] vu = new float[4];
        private final float[] vv = new float[4];

        private float curX, curY, curZ, curU, curV, curNx, curNy, curNz;
        private int vertexInQuad = 0;

        CapturingVertexConsumer(int estimatedQuads, boolean filterLod2Faces) {
            this.buffer = new FloatArrayList(estimatedQuads * FLOATS_PER_QUAD);
            this.filterLod2Faces = filterLod2Faces;
        }

        /**
         * Resetting the counter keeps a part that ended mid-quad from leaking vertices into the
         * next part.
         */
        void setCurrentPartIndex(int partIndex) {
            this.currentPartIndex = partIndex;
            this.vertexInQuad = 0;
        }

        /**
         * Stores position and uv in the current vertex slot; the normal kept for a quad is the one
         * given with its fourth vertex, which also resets the counter and flushes.
         */
        @Override
        public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                            float u, float v, int overlayCoords, int uv2, float normalX, float normalY, float normalZ) {
            int idx = this.vertexInQuad;
            this.vx[idx] = x;
            this.vy[idx] = y;
            this.vz[idx] = z;
            this.vu[idx] = u;
            this.vv[idx] = v;

            this.curNx = normalX;
            this.curNy = normalY;
            this.curNz = normalZ;

            if (idx == 3) {
                this.vertexInQuad = 0;
                flushQuad();
            } else {
                this.vertexInQuad = idx + 1;
            }
        }

        /**
         * Drops faces of parts 9–12 whose normal is mostly vertical (|ny| > 0.85) in every tier
         * that includes them, and, in tier-2 captures only, faces of rotor parts 13–15 whose
         * normal is not mostly along Z (|nz| < 0.5).
         */
        private void flushQuad() {
            if ((currentPartIndex >= 9 && currentPartIndex <= 12) && Math.abs(curNy) > 0.85F) {
                return;
            }
            if (filterLod2Faces && (currentPartIndex >= 13 && currentPartIndex <= 15) && Math.abs(curNz) < 0.5F) {
                return;
            }

            // Normal first, then four vertices: the order every reader of data relies on.
            buffer.add(curNx);
            buffer.add(curNy);
            buffer.add(curNz);

            for (int i = 0; i < 4; i++) {
                buffer.add(vx[i]);
                buffer.add(vy[i]);
                buffer.add(vz[i]);
                buffer.add(vu[i]);
                buffer.add(vv[i]);
            }
        }

        /**
         * Element-wise calls hold position, uv and normal in cur* fields and m_5752_ pushes them
         * through m_5954_, so both vertex call styles reach the same quad assembly; colour and
         * integer uv calls are ignored.
         */
        @Override public VertexConsumer m_5483_(double x, double y, double z) { curX = (float) x; curY = (float) y; curZ = (float) z; return this; }
        @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { curU = u; curV = v; return this; }
        @Override public VertexConsumer m_7122_(int u, int v) { return this; }
        @Override public VertexConsumer m_7120_(int u, int v) { return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { curNx = x; curNy = y; curNz = z; return this; }
        @Override public void m_5752_() { m_5954_(curX, curY, curZ, 1.0F, 1.0F, 1.0F, 1.0F, curU, curV, 0, 0, curNx, curNy, curNz); }
        @Override public void m_7404_(final int red, final int green, final int blue, final int alpha) {}
        @Override public void m_141991_() {}
    }

    /**
     * Flat quad array plus its count. The view-space caches hold one PreBakedMesh per slot and
     * overwrite its data in place.
     */
    private static final class PreBakedMesh {
        final float[] data;
        final int quadCount;

        PreBakedMesh(float[] data, int quadCount) {
            this.data = data;
            this.quadCount = quadCount;
        }

        /**
         * Rotates normals and positions by the given 3×3 matrices into dst without translation,
         * copying uvs unchanged; dst must be at least as long as data. The result stays relative
         * to the tile origin so emitTranslated can add each tile's own offset.
         */
        void transformLinearInto(float[] dst,
                                 float m00, float m01, float m02,
                                 float m10, float m11, float m12,
                                 float m20, float m21, float m22,
                                 float n00, float n01, float n02,
                                 float n10, float n11, float n12,
                                 float n20, float n21, float n22) {
            float[] src = this.data;
            int len = src.length;
            for (int idx = 0; idx < len; idx += FLOATS_PER_QUAD) {
                float nx = src[idx], ny = src[idx + 1], nz = src[idx + 2];
                dst[idx] = n00 * nx + n10 * ny + n20 * nz;
                dst[idx + 1] = n01 * nx + n11 * ny + n21 * nz;
                dst[idx + 2] = n02 * nx + n12 * ny + n22 * nz;
                for (int v = idx + 3; v < idx + FLOATS_PER_QUAD; v += 5) {
                    float x = src[v], y = src[v + 1], z = src[v + 2];
                    dst[v] = m00 * x + m10 * y + m20 * z;
                    dst[v + 1] = m01 * x + m11 * y + m21 * z;
                    dst[v + 2] = m02 * x + m12 * y + m22 * z;
                    dst[v + 3] = src[v + 3];
                    dst[v + 4] = src[v + 4];
                }
            }
        }

        /**
         * Like transformLinearInto, but reads both matrices from a pose and adds its translation
         * column (m30, m31, m32) to every position.
         */
        void transformInto(float[] dst, PoseStack.Pose pose) {
            float[] src = this.data;
            int len = src.length;

            Matrix4f pm = pose.m_252922_();
            float m00 = pm.m00(), m01 = pm.m01(), m02 = pm.m02();
            float m10 = pm.m10(), m11 = pm.m11(), m12 = pm.m12();
            float m20 = pm.m20(), m21 = pm.m21(), m22 = pm.m22();
            float m30 = pm.m30(), m31 = pm.m31(), m32 = pm.m32();

            Matrix3f nm = pose.m_252943_();
            float n00 = nm.m00(), n01 = nm.m01(), n02 = nm.m02();
            float n10 = nm.m10(), n11 = nm.m11(), n12 = nm.m12();
            float n20 = nm.m20(), n21 = nm.m21(), n22 = nm.m22();

            for (int idx = 0; idx < len; idx += FLOATS_PER_QUAD) {
                float nx = src[idx], ny = src[idx + 1], nz = src[idx + 2];
                dst[idx] = n00 * nx + n10 * ny + n20 * nz;
                dst[idx + 1] = n01 * nx + n11 * ny + n21 * nz;
                dst[idx + 2] = n02 * nx + n12 * ny + n22 * nz;

                for (int v = idx + 3; v < idx + FLOATS_PER_QUAD; v += 5) {
                    float x = src[v], y = src[v + 1], z = src[v + 2];
                    dst[v] = m00 * x + m10 * y + m20 * z + m30;
                    dst[v + 1] = m01 * x + m11 * y + m21 * z + m31;
                    dst[v + 2] = m02 * x + m12 * y + m22 * z + m32;
                    dst[v + 3] = src[v + 3];
                    dst[v + 4] = src[v + 4];
                }
            }
        }

        /**
         * Emits each quad in white with the offset added to every position and the given light and
         * overlay. A quad is skipped when the dot product of its normal and its first offset
         * vertex exceeds 0.05, i.e. it faces away from the camera at the origin; this needs
         * positions and normals in the same camera-relative space.
         */
        void emitTranslated(VertexConsumer consumer, float tx, float ty, float tz, int light, int overlay) {
            float[] buf = data;
            int len = buf.length;
            for (int idx = 0; idx < len; idx += FLOATS_PER_QUAD) {
                float nx = buf[idx], ny = buf[idx + 1], nz = buf[idx + 2];
                float x0 = buf[idx + 3] + tx, y0 = buf[idx + 4] + ty, z0 = buf[idx + 5] + tz;
                if (nx * x0 + ny * y0 + nz * z0 > 0.05F) continue;
                consumer.m_5954_(x0, y0, z0, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 6], buf[idx + 7], overlay, light, nx, ny, nz);
                consumer.m_5954_(buf[idx + 8] + tx, buf[idx + 9] + ty, buf[idx + 10] + tz, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 11], buf[idx + 12], overlay, light, nx, ny, nz);
                consumer.m_5954_(buf[idx + 13] + tx, buf[idx + 14] + ty, buf[idx + 15] + tz, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 16], buf[idx + 17], overlay, light, nx, ny, nz);
                consumer.m_5954_(buf[idx + 18] + tx, buf[idx + 19] + ty, buf[idx + 20] + tz, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 21], buf[idx + 22], overlay, light, nx, ny, nz);
            }
        }

        /**
         * Emits every quad through the full pose, transforming each vertex and, once per quad, the
         * normal; unlike emitTranslated it skips no faces.
         */
        void emitMatrix(VertexConsumer consumer, PoseStack.Pose pose, int light, int overlay) {
            float[] buf = this.data;
            int len = buf.length;
            if (len == 0) return;

            Matrix4f pm = pose.m_252922_();
            float m00 = pm.m00(); float m01 = pm.m01(); float m02 = pm.m02();
            float m10 = pm.m10(); float m11 = pm.m11(); float m12 = pm.m12();
            float m20 = pm.m20(); float m21 = pm.m21(); float m22 = pm.m22();
            float m30 = pm.m30(); float m31 = pm.m31(); float m32 = pm.m32();

            Matrix3f nm = pose.m_252943_();
            float n00 = nm.m00(); float n01 = nm.m01(); float n02 = nm.m02();
            float n10 = nm.m10(); float n11 = nm.m11(); float n12 = nm.m12();
            float n20 = nm.m20(); float n21 = nm.m21(); float n22 = nm.m22();

            for (int idx = 0; idx < len; idx += FLOATS_PER_QUAD) {
                float nx = buf[idx], ny = buf[idx + 1], nz = buf[idx + 2];
                float tnx = n00 * nx + n10 * ny + n20 * nz;
                float tny = n01 * nx + n11 * ny + n21 * nz;
                float tnz = n02 * nx + n12 * ny + n22 * nz;

                float x0 = buf[idx + 3], y0 = buf[idx + 4], z0 = buf[idx + 5];
                consumer.m_5954_(m00 * x0 + m10 * y0 + m20 * z0 + m30, m01 * x0 + m11 * y0 + m21 * z0 + m31, m02 * x0 + m12 * y0 + m22 * z0 + m32, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 6], buf[idx + 7], overlay, light, tnx, tny, tnz);
                float x1 = buf[idx + 8], y1 = buf[idx + 9], z1 = buf[idx + 10];
                consumer.m_5954_(m00 * x1 + m10 * y1 + m20 * z1 + m30, m01 * x1 + m11 * y1 + m21 * z1 + m31, m02 * x1 + m12 * y1 + m22 * z1 + m32, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 11], buf[idx + 12], overlay, light, tnx, tny, tnz);
                float x2 = buf[idx + 13], y2 = buf[idx + 14], z2 = buf[idx + 15];
                consumer.m_5954_(m00 * x2 + m10 * y2 + m20 * z2 + m30, m01 * x2 + m11 * y2 + m21 * z2 + m31, m02 * x2 + m12 * y2 + m22 * z2 + m32, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 16], buf[idx + 17], overlay, light, tnx, tny, tnz);
                float x3 = buf[idx + 18], y3 = buf[idx + 19], z3 = buf[idx + 20];
                consumer.m_5954_(m00 * x3 + m10 * y3 + m20 * z3 + m30, m01 * x3 + m11 * y3 + m21 * z3 + m31, m02 * x3 + m12 * y3 + m22 * z3 + m32, 1.0F, 1.0F, 1.0F, 1.0F, buf[idx + 21], buf[idx + 22], overlay, light, tnx, tny, tnz);
            }
        }
    }

    /**
     * Baked meshes for one model plus its view caches: static meshes per [facing][tier] and rotor
     * meshes per [facing][tier][slot], each stamped with the viewMatrixEpoch current when filled,
     * so one epoch bump invalidates them all.
     */
    private static final class BakedWindModel {
        final RenderType renderType;
        final float pivotX, pivotY, pivotZ;
        final PreBakedMesh staticModelSpaceLod0;
        final PreBakedMesh staticModelSpaceLod1;
        final PreBakedMesh staticModelSpaceLod2;
        final PreBakedMesh[][] staticByDir;
        final PreBakedMesh rotorPivotSpaceLod0;
        final PreBakedMesh rotorPivotSpaceLod1;
        final PreBakedMesh rotorPivotSpaceLod2;

        /**
         * Starts at 1 and skips 0 on wrap, so stamp arrays still holding their initial 0 never
         * count as filled.
         */
        private int viewMatrixEpoch = 1;
        /**
         * NaN compares unequal to everything, so the first updateViewMatrixIfNeeded call always
         * records the matrix.
         */
        private float viewM00 = Float.NaN;
        private float viewM01, viewM02, viewM10, viewM11, viewM12, viewM20, viewM21, viewM22;
        private float viewN00, viewN01, viewN02, viewN10, viewN11, viewN12, viewN20, viewN21, viewN22;

        private final int[][] viewStaticEpochs = new int[6][3];
        private final PreBakedMesh[][] viewStaticMeshes = new PreBakedMesh[6][3];

        private final int[][][] rotorCacheEpochs = new int[6][3][ROTOR_CACHE_SLOTS];
        private final int[][][] rotorCacheAngleKeys = new int[6][3][ROTOR_CACHE_SLOTS];
        private final PreBakedMesh[][][] rotorCacheMeshes = new PreBakedMesh[6][3][ROTOR_CACHE_SLOTS];
        private final int[][] rotorCacheNextSlot = new int[6][3];

        /**
         * Reused for every rotor transform of this model, so such transforms must not interleave.
         */
        private final PoseStack rotorTransformStack = new PoseStack();

        BakedWindModel(RenderType renderType, float pivotX, float pivotY, float pivotZ,
                       PreBakedMesh staticModelSpaceLod0, PreBakedMesh staticModelSpaceLod1,
                       PreBakedMesh staticModelSpaceLod2, PreBakedMesh[][] staticByDir,
                       PreBakedMesh rotorPivotSpaceLod0, PreBakedMesh rotorPivotSpaceLod1, PreBakedMesh rotorPivotSpaceLod2) {
            this.renderType = renderType;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            this.pivotZ = pivotZ;
            this.staticModelSpaceLod0 = staticModelSpaceLod0;
            this.staticModelSpaceLod1 = staticModelSpaceLod1;
            this.staticModelSpaceLod2 = staticModelSpaceLod2;
            this.staticByDir = staticByDir;
            this.rotorPivotSpaceLod0 = rotorPivotSpaceLod0;
            this.rotorPivotSpaceLod1 = rotorPivotSpaceLod1;
            this.rotorPivotSpaceLod2 = rotorPivotSpaceLod2;

            // Output buffers are allocated once at source size so later transforms write in place:
            // 6 facings × 3 tiers give 18 static buffers and, with 4 slots each, 72 rotor buffers.
            for (int d = 0; d < 6; d++) {
                for (int l = 0; l < 3; l++) {
                    PreBakedMesh staticSrc = staticByDir[d][l];
                    viewStaticMeshes[d][l] = new PreBakedMesh(new float[staticSrc.data.length], staticSrc.quadCount);

                    PreBakedMesh rotorSrc = getPivotSpaceRotorMesh(l);
                    for (int s = 0; s < ROTOR_CACHE_SLOTS; s++) {
                        // Keys start at Integer.MIN_VALUE, far outside the roughly ±1440 range a
                        // real angle key can take.
                        rotorCacheAngleKeys[d][l][s] = Integer.MIN_VALUE;
                        rotorCacheMeshes[d][l][s] = new PreBakedMesh(new float[rotorSrc.data.length], rotorSrc.quadCount);
                    }
                }
            }
        }

        /**
         * Compares only the pose's 3×3 part; a translation-only change keeps the epoch because
         * translation is added at emit time. The normal matrix is copied alongside but never
         * compared.
         */
        void updateViewMatrixIfNeeded(Matrix4f pm, Matrix3f nm) {
            if (pm.m00() != viewM00 || pm.m01() != viewM01 || pm.m02() != viewM02 ||
                    pm.m10() != viewM10 || pm.m11() != viewM11 || pm.m12() != viewM12 ||
                    pm.m20() != viewM20 || pm.m21() != viewM21 || pm.m22() != viewM22) {
                viewM00 = pm.m00(); viewM01 = pm.m01(); viewM02 = pm.m02();
                viewM10 = pm.m10(); viewM11 = pm.m11(); viewM12 = pm.m12();
                viewM20 = pm.m20(); viewM21 = pm.m21(); viewM22 = pm.m22();
                viewN00 = nm.m00(); viewN01 = nm.m01(); viewN02 = nm.m02();
                viewN10 = nm.m10(); viewN11 = nm.m11(); viewN12 = nm.m12();
                viewN20 = nm.m20(); viewN21 = nm.m21(); viewN22 = nm.m22();

                int next = viewMatrixEpoch + 1;
                if (next == 0) next = 1;
                viewMatrixEpoch = next;
            }
        }

        /**
         * Any tier other than 1 or 2 falls back to tier 0.
         */
        PreBakedMesh getPivotSpaceRotorMesh(int lod) {
            switch (lod) {
                case 1: return this.rotorPivotSpaceLod1;
                case 2: return this.rotorPivotSpaceLod2;
                default: return this.rotorPivotSpaceLod0;
            }
        }

        /**
         * Redoes the view rotation for a facing and tier only when the epoch moved. The returned
         * buffer is shared and rewritten after the next epoch bump, so it must be emitted before
         * the view matrix changes.
         */
        PreBakedMesh getViewSpaceStaticMesh(int dirOrd, int lod) {
            if (viewStaticEpochs[dirOrd][lod] == viewMatrixEpoch) {
                return viewStaticMeshes[dirOrd][lod];
            }

            viewStaticEpochs[dirOrd][lod] = viewMatrixEpoch;
            PreBakedMesh src = staticByDir[dirOrd][lod];
            PreBakedMesh dst = viewStaticMeshes[dirOrd][lod];
            src.transformLinearInto(dst.data,
                    viewM00, viewM01, viewM02, viewM10, viewM11, viewM12, viewM20, viewM21, viewM22,
                    viewN00, viewN01, viewN02, viewN10, viewN11, viewN12, viewN20, viewN21, viewN22);
            return dst;
        }

        /**
         * One-entry memo per [facing][tier] of the last rotor request's epoch, time key, block
         * height and active flag, letting tiles at the same height and facing reuse the mesh
         * without recomputing the angle.
         */
        private final int[][] lastRotorEpoch = new int[6][3];
        private final int[][] lastRotorTimeKey = new int[6][3];
        private final int[][] lastRotorBlockY = new int[6][3];
        private final boolean[][] lastRotorActive = new boolean[6][3];
        private final PreBakedMesh[][] lastRotorMesh = new PreBakedMesh[6][3];

        /**
         * Without throttling the angle follows height-based speed and partial tick; with
         * throttling (tier 1 or 2 and the option on) it advances a fixed step per tick, or per two
         * ticks at tier 2, regardless of height. Inactive tiles or a null level get angle 0.
         */
        PreBakedMesh getViewSpaceRotorMeshForTile(int dirOrd, int lod, int blockY, boolean active,
                                                  float heightOffset, Level level, float partialTick) {
            int epoch = viewMatrixEpoch;
            boolean throttle = cfgUseAngleThrottling && lod > 0;
            long gameTime = level != null ? (level.m_46467_() & 0x000FFFFF) : 0L;

            int timeKey;
            if (!throttle) {
                // The unthrottled key mixes tick and partialTick bits so each frame counts as a
                // new time; throttled keys change once per tick, or every second tick at tier 2.
                timeKey = ((int) gameTime) * 31 ^ Float.floatToRawIntBits(partialTick);
            } else {
                timeKey = lod == 2 ? (int) (gameTime >>> 1) : (int) gameTime;
            }

            if (lastRotorEpoch[dirOrd][lod] == epoch
                    && lastRotorTimeKey[dirOrd][lod] == timeKey
                    && lastRotorBlockY[dirOrd][lod] == blockY
                    && lastRotorActive[dirOrd][lod] == active) {
                PreBakedMesh cached = lastRotorMesh[dirOrd][lod];
                if (cached != null) return cached;
            }

            double angle = 0.0;
            if (active && level != null) {
                if (!throttle) {
                    double speedPerTick = (blockY + heightOffset) / DEFAULT_SPEED_SCALED;
                    double totalTicks = (double) gameTime + partialTick;
                    angle = (totalTicks * speedPerTick) % 360.0;
                } else {
                    if (lod == 2) {
                        // Tier-2 example: game time 101 gives 50 steps, and with the default
                        // 12-degree step 600 % 360 = 240. A step of zero or less falls back to 12
                        // here or 8 below.
                        double stepDeg = cfgFarQuantize > 0.0 ? cfgFarQuantize : 12.0;
                        angle = ((gameTime >>> 1) * stepDeg) % 360.0;
                    } else {
                        double stepDeg = cfgMidQuantize > 0.0 ? cfgMidQuantize : 8.0;
                        angle = (gameTime * stepDeg) % 360.0;
                    }
                }
            }

            PreBakedMesh mesh = getViewSpaceRotorMesh(dirOrd, lod, angle);

            lastRotorEpoch[dirOrd][lod] = epoch;
            lastRotorTimeKey[dirOrd][lod] = timeKey;
            lastRotorBlockY[dirOrd][lod] = blockY;
            lastRotorActive[dirOrd][lod] = active;
            lastRotorMesh[dirOrd][lod] = mesh;

            return mesh;
        }

        /**
         * Looks up a quarter-degree angle key in a four-slot cache and refills slots round-robin
         * on a miss. Key example: 130.3 degrees gives round(521.2) = 521, rendered as 130.25
         * degrees.
         */
        PreBakedMesh getViewSpaceRotorMesh(int dirOrd, int lod, double angle) {
            int angleKey = (int) Math.round((angle % 360.0D) * 4.0D);
            int epoch = viewMatrixEpoch;

            int[] epochs = rotorCacheEpochs[dirOrd][lod];
            int[] keys = rotorCacheAngleKeys[dirOrd][lod];
            PreBakedMesh[] meshes = rotorCacheMeshes[dirOrd][lod];

            for (int s = 0; s < ROTOR_CACHE_SLOTS; s++) {
                if (epochs[s] == epoch && keys[s] == angleKey) {
                    return meshes[s];
                }
            }

            int slot = rotorCacheNextSlot[dirOrd][lod];
            // Round-robin replacement: slot 3 wraps to 0.
            rotorCacheNextSlot[dirOrd][lod] = (slot + 1) & (ROTOR_CACHE_SLOTS - 1);
            epochs[slot] = epoch;
            keys[slot] = angleKey;

            PreBakedMesh target = meshes[slot];
            PreBakedMesh source = getPivotSpaceRotorMesh(lod);

            rotorTransformStack.m_85836_();
            PoseStack.Pose p = rotorTransformStack.m_85850_();

            // Starting from the view rotation with zero translation keeps the result tile-relative
            // like the static meshes; emitTranslated adds the tile offset later.
            p.m_252922_().set(
                    viewM00, viewM01, viewM02, 0.0F,
                    viewM10, viewM11, viewM12, 0.0F,
                    viewM20, viewM21, viewM22, 0.0F,
                    0.0F, 0.0F, 0.0F, 1.0F
            );

            p.m_252943_().set(
                    viewN00, viewN01, viewN02,
                    viewN10, viewN11, viewN12,
                    viewN20, viewN21, viewN22
            );

            // The same offset and facing rotation as the per-facing static bake, followed by the
            // pivot, so rotor and body line up.
            rotorTransformStack.m_252880_(0.5F, 1.5F, 0.5F);
            rotorTransformStack.m_252781_(FACING_Z180_ROTATIONS[dirOrd]);
            rotorTransformStack.m_252880_(this.pivotX, this.pivotY, this.pivotZ);

            // Rotates by the quantised key rather than the raw angle, so every angle sharing a key
            // gets identical geometry.
            float rad = (float) Math.toRadians(angleKey * 0.25D);
            if (rad != 0.0F) {
                p.m_252922_().rotateZ(rad);
                p.m_252943_().rotateZ(rad);
            }

            // Restores the stack after the transform so the next call starts from a fresh pose.
            source.transformInto(target.data, p);
            rotorTransformStack.m_85849_();

            return target;
        }
    }
}
