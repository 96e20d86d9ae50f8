// Stand-in for BungeeUtil's item kinds: only those StaffList uses.
package dev.wolveringer.BungeeUtil;

public enum Material {
	SKULL_ITEM, PAPER, EMERALD_BLOCK, REDSTONE_BLOCK, BARRIER
}
