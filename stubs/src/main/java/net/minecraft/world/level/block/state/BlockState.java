// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, passed to the tickers.
package net.minecraft.world.level.block.state;

public class BlockState {
}
