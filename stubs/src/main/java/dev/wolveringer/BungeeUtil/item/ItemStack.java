// Stand-in for BungeeUtil's menu icon: its kind, its meta and what a click on it does.
package dev.wolveringer.BungeeUtil.item;

import dev.wolveringer.BungeeUtil.Material;
import dev.wolveringer.BungeeUtil.Player;
import dev.wolveringer.BungeeUtil.item.itemmeta.ItemMeta;
import dev.wolveringer.BungeeUtil.item.itemmeta.SkullMeta;

/**
 * Holds an icon's kind and meta, with skull meta for heads; click does nothing here.
 */
public class ItemStack {
	public final Material material;
	final ItemMeta meta;

	public ItemStack(Material material) {
		this.material = material;
		meta = material == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public ItemMeta getItemMeta() {
		return meta;
	}

	public void click(Click click) {
	}

	public static class Click {
		final Player player;
		public boolean cancelled;

		public Click(Player player) {
			this.player = player;
		}

		public Player getPlayer() {
			return player;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}
	}
}
