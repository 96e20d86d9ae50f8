// Stand-in for BungeeUtil's icon meta: the name and lore an icon shows.
package dev.wolveringer.BungeeUtil.item.itemmeta;

import java.util.List;

public class ItemMeta {
	public String name;
	public List<String> lore;

	public void setDisplayName(String name) {
		this.name = name;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}
}
