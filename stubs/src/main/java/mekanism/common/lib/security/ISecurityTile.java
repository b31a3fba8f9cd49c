// Stand-in for Mekanism's mekanism.common.lib.security.ISecurityTile: a tile with an owner.
package mekanism.common.lib.security;

import java.util.UUID;

public interface ISecurityTile {
   UUID getOwnerUUID();
}
