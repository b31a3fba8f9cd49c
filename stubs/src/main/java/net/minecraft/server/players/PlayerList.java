// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: the players online, by UUID.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
   private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();

   public void join(ServerPlayer player) { this.playersByUUID.put(player.uuid(), player); }
   public void leave(ServerPlayer player) { this.playersByUUID.remove(player.uuid()); }
   public ServerPlayer m_11259_(UUID uuid) { return this.playersByUUID.get(uuid); }
}
