// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player known by UUID.
package net.minecraft.server.level;

import java.util.UUID;

public record ServerPlayer(UUID uuid) {
}
