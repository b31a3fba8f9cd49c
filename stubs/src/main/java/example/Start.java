// The README's start command: stands in for the game around the mod. Runs under the mixin host agent, constructs
// the @Mod class as Forge does, builds a small world of stand-in tiles, ticks the server, draws, and prints one
// line per job with what the mod's own code computed. Arguments: ticks=N y=N distance=N (camera to each drawn
// wind generator) upgrades=N (cobblestone-supply upgrades in the factory) owner=online|offline (chunk loader's owner).
package example;

import com.CompactMekanismMachines.client.render.RenderCompressedWindGenerator;
import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator_x8;
import com.jerry.meklg.client.render.RenderLargeWindGenerator;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.nordavio.NordaVio;
import com.nordavio.core.NordaVioConfig;
import com.nordavio.core.NordaVioLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.UUID;
import java.util.regex.Pattern;

import mekanism.api.Upgrade;
import mekanism.api.inventory.IInventorySlot;
import mekanism.api.math.FloatingLong;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.inventory.slot.FactoryInputInventorySlot;
import mekanism.common.tile.TileEntityQuantumEntangloporter;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.factory.TileEntityFactory;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.client.render.RenderWindGenerator;
import mekanism.generators.common.config.MekanismGeneratorsConfig;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoadingContext;

public final class Start {
   private Start() {
   }

   public static void main(String[] args) throws Exception {
      Map<String, String> options = new HashMap<>(Map.of("ticks", "200", "y", "100", "distance", "10", "upgrades", "15", "owner", "online"));
      for (String arg : args) {
         String[] kv = arg.split("=", 2);
         options.put(kv[0], kv.length > 1 ? kv[1] : "");
      }

      int ticks = Integer.parseInt(options.get("ticks"));
      int y = Integer.parseInt(options.get("y"));

      ModLoadingContext.loadMod(NordaVio.class);
      System.out.println("[1] start: @Mod constructed, config registered: adaptiveBackoff=" + NordaVioConfig.ENABLE_ADAPTIVE_BACKOFF.get()
         + " prebakedMeshes=" + NordaVioConfig.ENABLE_WIND_GENERATOR_PREBAKED_MESHES.get() + " cullDistance=" + NordaVioConfig.WIND_GENERATOR_CULL_DISTANCE_BLOCKS.get());

      Level level = new Level(false, new MinecraftServer(), -64, 384);
      TileEntityCompressedWindGenerator compressed = place(level, new TileEntityCompressedWindGenerator_x8(new BlockPos(0, y, 0)));
      TileEntityLargeWindGenerator large = place(level, new TileEntityLargeWindGenerator(new BlockPos(64, y, 0)));
      TileEntityLargeWindGenerator fullLarge = place(level, new TileEntityLargeWindGenerator(new BlockPos(128, y, 0)));
      BasicEnergyContainer fullBuffer = (BasicEnergyContainer)fullLarge.getEnergyContainers(null).get(0);
      fullBuffer.setEnergy(fullBuffer.getMaxEnergy().subtract(FloatingLong.create(1000)));

      UUID owner = UUID.randomUUID();
      if (options.get("owner").equals("online")) {
         level.m_7654_().m_6846_().join(new ServerPlayer(owner));
      }

      TileEntityQuantumEntangloporter loader = place(level, new TileEntityQuantumEntangloporter(new BlockPos(320, y, 320)));
      loader.setOwnerUUID(owner);
      loader.getComponent().addUpgrades(Upgrade.ANCHOR, 1);
      TileEntityFactory<?> factory = place(level, new TileEntityFactory<>(new BlockPos(400, y, 400), 3));
      factory.getComponent().addUpgrades(Upgrade.COBBLESTONE_SUPPLY, Integer.parseInt(options.get("upgrades")));
      factory.toggleSorting();

      Method getMultiplier = TileEntityCompressedWindGenerator.class.getDeclaredMethod("getMultiplier");
      getMultiplier.setAccessible(true);
      FloatingLong multiplier = (FloatingLong)getMultiplier.invoke(compressed);
      long[] skipped = new long[5];
      List<TileEntityMekanism> tiles = List.of(compressed, large, fullLarge, loader, factory);
      for (int t = 0; t < ticks; t++) {
         level.setGameTime(t);
         for (int i = 0; i < tiles.size(); i++) {
            long before = count("backoffSkipped");
            TileEntityMekanism.tickServer(level, tiles.get(i).m_58899_(), new BlockState(), tiles.get(i));
            skipped[i] += count("backoffSkipped") - before;
         }
      }

      double rate = MekanismGeneratorsConfig.generators.windGenerationMin.get().multiply(multiplier).doubleValue();
      System.out.printf("[2] compressed wind generator x8: %d ticks, energy %.1f J, unthrottled %.1f J (%.1f J/t), updates skipped %d of %d%n",
         ticks, energy(compressed), rate * ticks, rate, skipped[0], ticks);
      System.out.println("[3] compressed multiplier at y=" + y + ": getMultiplier()=" + multiplier + " (tier x" + compressed.getMultiply() + ")");
      System.out.printf("[4] large wind generator: with room %.1f J, %d of %d updates skipped; full buffer: %d of %d updates skipped%n",
         energy(large), skipped[1], ticks, skipped[2], ticks);
      System.out.println("[5] render boxes: compressed " + compressed.getRenderBoundingBox() + " cached=" + (compressed.getRenderBoundingBox() == compressed.getRenderBoundingBox())
         + ", large " + large.getRenderBoundingBox() + " cached=" + (large.getRenderBoundingBox() == large.getRenderBoundingBox()));

      float angle = compressed.getAngle();
      TileEntityMekanism.tickClient(level, compressed.m_58899_(), new BlockState(), compressed);
      System.out.println("[6] client tick of an active compressed generator ran: " + (compressed.getAngle() != angle) + " (active=" + compressed.getActive() + ")");

      CountingBuffer buffer = new CountingBuffer();
      long rendered = count("windGenRendered");
      new ModelWindGenerator().render(new PoseStack(), buffer, 30.0, 15728880, OverlayTexture.f_118083_, false);
      System.out.println("[7] ModelWindGenerator.render: " + buffer.vertices / 4 + " quads into " + buffer.renderType.name() + ", pre-baked path drew them: " + (count("windGenRendered") > rendered));
      int r = Integer.parseInt(options.get("distance"));
      BlockEntityRenderDispatcher dispatcher = new BlockEntityRenderDispatcher();
      dispatcher.f_112249_.m_90584_(new Vec3(0, y, 0));
      dispatcher.f_112248_.put(TileEntityWindGenerator.class, new RenderWindGenerator(dispatcher));
      dispatcher.f_112248_.put(TileEntityCompressedWindGenerator_x8.class, new RenderCompressedWindGenerator<>(dispatcher));
      dispatcher.f_112248_.put(TileEntityLargeWindGenerator.class, new RenderLargeWindGenerator(dispatcher));
      List<TileEntityMekanism> drawn = List.of(place(level, new TileEntityWindGenerator(new BlockPos(r, y, 0))),
         place(level, new TileEntityCompressedWindGenerator_x8(new BlockPos(-r, y, 0))), place(level, new TileEntityLargeWindGenerator(new BlockPos(0, y, r))));
      long culled = count("windGenLodCulled");
      System.out.println("[8] frame through the renderers, camera " + r + " blocks away (LOD 1 from 12, LOD 2 from 20, cull beyond "
         + NordaVioConfig.WIND_GENERATOR_CULL_DISTANCE_BLOCKS.get() + "): quads drawn by wind generator, compressed, large = " + frame(dispatcher, drawn));
      dispatcher.f_112248_.clear();
      System.out.println("[9] next frame with no renderer registered, drawn by the dispatcher fast path: quads = " + frame(dispatcher, drawn));
      System.out.println("[10] render culling on=" + NordaVioConfig.ENABLE_WIND_GENERATOR_RENDER_CULLING.get() + ": draws culled by distance = " + (count("windGenLodCulled") - culled));
      System.out.println("[11] chunk loader with owner " + options.get("owner") + ": chunk force-loaded = " + !level.forcedChunks.isEmpty());
      List<Integer> cobble = factory.getInventorySlots(null).stream().filter(slot -> slot instanceof FactoryInputInventorySlot).map(IInventorySlot::getCount).toList();
      System.out.println("[12] factory with " + options.get("upgrades") + " cobblestone-supply upgrades: " + cobble.stream().mapToInt(Integer::intValue).sum() + " cobblestone in " + ticks + " ticks");
      System.out.println("[13] factory input slots with sorting on: " + cobble);
      System.out.println("[14] statistics: " + NordaVioLogger.getStatsSummary());
   }

   // One frame as Minecraft's level renderer draws it: each tile with the pose translated by (tile - camera).
   private static List<Long> frame(BlockEntityRenderDispatcher dispatcher, List<TileEntityMekanism> tiles) {
      List<Long> quads = new ArrayList<>();
      Vec3 camera = dispatcher.f_112249_.m_90583_();
      for (TileEntityMekanism tile : tiles) {
         CountingBuffer buffer = new CountingBuffer();
         PoseStack poseStack = new PoseStack();
         BlockPos pos = tile.m_58899_();
         poseStack.m_252880_((float)(pos.m_123341_() - camera.f_82479_), (float)(pos.m_123342_() - camera.f_82480_), (float)(pos.m_123343_() - camera.f_82481_));
         dispatcher.m_112267_(tile, 0.5F, poseStack, buffer);
         quads.add(buffer.vertices / 4);
      }

      return quads;
   }

   private static <T extends TileEntityMekanism> T place(Level level, T tile) {
      tile.m_142339_(level);
      return tile;
   }

   private static double energy(TileEntityMekanism tile) {
      return tile.getEnergyContainers(null).get(0).getEnergy().doubleValue();
   }

   public static long count(String name) {
      Matcher m = Pattern.compile(name + "=(\\d+)").matcher(NordaVioLogger.getStatsSummary());
      return m.find() ? Long.parseLong(m.group(1)) : 0L;
   }

   // The game's buffers, counting what they get.
   public static final class CountingBuffer implements MultiBufferSource, VertexConsumer {
      public long vertices;
      public RenderType renderType;

      @Override
      public VertexConsumer m_6299_(RenderType renderType) {
         this.renderType = renderType;
         return this;
      }

      @Override
      public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                          float u, float v, int overlayCoords, int uv2, float normalX, float normalY, float normalZ) {
         // Every argument is dropped and only the vertex count grows, whereas the game's buffers
         // store each vertex's data for drawing.
         this.vertices++;
      }
   }
}
