// The README's start command: stands in for the game around the mod. Runs under the mixin host agent, constructs
// the @Mod class as Forge does, builds a small world of stand-in tiles, ticks the server, draws, and prints one
// line per job with what the mod's own code computed. Arguments: ticks=N y=N.
package example;

import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator_x8;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.nordavio.NordaVio;
import com.nordavio.core.NordaVioConfig;
import com.nordavio.core.NordaVioLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mekanism.api.math.FloatingLong;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.common.config.MekanismGeneratorsConfig;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModLoadingContext;

public final class Start {
   private Start() {
   }

   public static void main(String[] args) throws Exception {
      Map<String, String> options = new HashMap<>(Map.of("ticks", "200", "y", "100"));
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

      Method getMultiplier = TileEntityCompressedWindGenerator.class.getDeclaredMethod("getMultiplier");
      getMultiplier.setAccessible(true);
      FloatingLong multiplier = (FloatingLong)getMultiplier.invoke(compressed);
      long[] skipped = new long[3];
      List<TileEntityMekanism> tiles = List.of(compressed, large, fullLarge);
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
      System.out.println("[14] statistics: " + NordaVioLogger.getStatsSummary());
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
         this.vertices++;
      }
   }
}
