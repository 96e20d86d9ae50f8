// Stand-in for BungeeUtil's player: a proxied player who can be shown a menu.
package dev.wolveringer.BungeeUtil;

import dev.wolveringer.api.inventory.Inventory;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public interface Player extends ProxiedPlayer {
	void openInventory(Inventory inv);
}
