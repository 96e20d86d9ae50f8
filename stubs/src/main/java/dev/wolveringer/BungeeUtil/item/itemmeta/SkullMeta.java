// Stand-in for BungeeUtil's head meta: the player whose skin the head wears.
package dev.wolveringer.BungeeUtil.item.itemmeta;

public class SkullMeta extends ItemMeta {
	public String skin;

	public void setSkin(String skin) {
		this.skin = skin;
	}
}
