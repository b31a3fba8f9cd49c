// Stand-in for Mekanism Generators' mekanism.generators.client.model.ModelWindGenerator: 21 parts as plain boxes
// of roughly the real shape (rotor centred three blocks above the model's origin); render turns the blades and
// draws every part.
package mekanism.generators.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ModelWindGenerator {
   private final RenderType RENDER_TYPE = new RenderType("mekanismgenerators:wind_generator");
   private final List<ModelPart> parts = List.of(
      new ModelPart(0, 0, 0, new float[]{-3, -51, -4, 6, 7, 10}),
      new ModelPart(0, 0, 0, new float[]{-2, -50, 6, 4, 5, 1}),
      new ModelPart(0, 0, 0, new float[]{-1, -49, 7, 2, 3, 1}),
      new ModelPart(0, 0, 0, new float[]{-4, -52, 8, 8, 9, 1}),
      new ModelPart(0, 0, 0, new float[]{-6, 19, -6, 12, 1, 12}),
      new ModelPart(0, 0, 0, new float[]{-8, 20, -8, 16, 4, 16}),
      new ModelPart(0, 0, 0, new float[]{-1, -44, 3, 1, 64, 1}),
      new ModelPart(0, 0, 0, new float[]{-3, -50, -5, 6, 5, 1}),
      new ModelPart(0, 0, 0, new float[]{-2, -49, -6, 4, 3, 1}),
      new ModelPart(-3, -44, -3, new float[]{-1, 0, -1, 2, 64, 2}),
      new ModelPart(3, -44, -3, new float[]{-1, 0, -1, 2, 64, 2}),
      new ModelPart(-3, -44, 3, new float[]{-1, 0, -1, 2, 64, 2}),
      new ModelPart(3, -44, 3, new float[]{-1, 0, -1, 2, 64, 2}),
      new ModelPart(0, -48, -8, new float[]{-1, -40, 0, 2, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{-1, -40, 0, 2, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{-1, -40, 0, 2, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{0, -40, -1, 1, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{0, -40, -1, 1, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{0, -40, -1, 1, 38, 1}),
      new ModelPart(0, -48, -8, new float[]{-1, -1, -2, 2, 2, 1}),
      new ModelPart(0, -48, -8, new float[]{-2, -2, -1, 4, 4, 2}));

   public void render(PoseStack matrix, MultiBufferSource renderer, double angle, int light, int overlayLight, boolean hasEffect) {
      float baseRotation = (float)Math.toRadians(angle % 360);
      float sixty = (float)Math.toRadians(60);
      for (int i = 0; i < 3; i++) {
         float bladeRotation = baseRotation + (i == 1 ? -sixty : i == 2 ? sixty : 0F);
         this.parts.get(13 + i).f_104205_ = bladeRotation;
         this.parts.get(16 + i).f_104205_ = bladeRotation + 0.0349066F;
      }

      this.parts.get(19).f_104205_ = baseRotation;
      this.parts.get(20).f_104205_ = baseRotation;
      // The hasEffect argument is ignored here and only the single render type's buffer is used,
      // whereas Mekanism's model adds an enchantment-glint buffer when hasEffect is true.
      VertexConsumer consumer = renderer.m_6299_(this.RENDER_TYPE);
      for (ModelPart part : this.parts) {
         part.m_104306_(matrix, consumer, light, overlayLight, 1F, 1F, 1F, 1F);
      }
   }
}
