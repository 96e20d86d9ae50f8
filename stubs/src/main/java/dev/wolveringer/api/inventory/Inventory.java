// Stand-in for BungeeUtil's menu: a title and its slots.
package dev.wolveringer.api.inventory;

import dev.wolveringer.BungeeUtil.item.ItemStack;

import java.util.Arrays;

public class Inventory {
	public final String title;
	public final ItemStack[] items;

	public Inventory(int size, String title) {
		this.title = title;
		items = new ItemStack[size];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public void clear() {
		Arrays.fill(items, null);
	}
}
