/*
 * Runs a BungeeCord plugin that shows configured staff members in a chest-style menu. On enable it
 * loads config.yml, creates one shared 54-slot inventory and registers itself as a listener along
 * with the /staff command. Each command call rebuilds that inventory: one skull per configured
 * player, and clicking a skull opens a 9-slot menu with that player's status, group and UUID. A
 * disconnect listener counts seconds offline in a shared map, which the status icon reads. All
 * state is static, so onEnable must run before any command.
 */
package z3.bungee.stafflist;

import dev.wolveringer.BungeeUtil.Material;
import dev.wolveringer.BungeeUtil.Player;
import dev.wolveringer.BungeeUtil.item.ItemStack;
import dev.wolveringer.BungeeUtil.item.itemmeta.SkullMeta;
import dev.wolveringer.api.inventory.Inventory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

public class Core extends Plugin implements Listener {

	private static BungeeCord proxy = BungeeCord.getInstance();
	/**
	 * Shared by every viewer, and cleared and refilled on each /staff call.
	 */
	private static Inventory staff = null;
	/**
	 * Maps each configured player name to its latest per-player menu, replaced on every refresh.
	 */
	private static HashMap<String, Inventory> map = new HashMap<String, Inventory>();
	/**
	 * Seconds offline per player, written once a second by the disconnect tasks.
	 */
	private static HashMap<ProxiedPlayer, Integer> lastOnlinePlayer = new HashMap<>();
	private static Configuration config = null;

	@Override
	public void onEnable() {
		registerConfig();
		staff = new Inventory(54, "Staff Members");
		proxy.getPluginManager().registerListener(this, this);
		proxy.getPluginManager().registerCommand(this, new StaffCommand());

	}

	/**
	 * On first run it copies the bundled config.yml into the data folder, then loads it and writes
	 * it back. If loading fails, config stays null.
	 */
	private void registerConfig() {
		if (!getDataFolder().exists()) {
			getDataFolder().mkdir();
		}
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			try (InputStream in = getResourceAsStream("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class)
					.load(file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			ConfigurationProvider.getProvider(YamlConfiguration.class).save(config, file);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	private static Configuration getConfig() {
		return config;
	}

	/**
	 * Wraps the single lore string in a one-element list, sets the name and lore on the item's
	 * meta, and puts the item in the slot, replacing what was there.
	 */
	public static void createDisplay(ItemStack item, Inventory inv, int Slot, String name, String lore) {
		ArrayList<String> Lore = new ArrayList<>();
		Lore.add(lore);
		item.getItemMeta().setDisplayName(name);
		item.getItemMeta().setLore(Lore);
		inv.setItem(Slot, item);
	}

	/**
	 * Synchronized so two calls can't interleave clearing and refilling the shared inventory.
	 * Starting at slot 0 puts the first staff member in the top-left slot.
	 */
	public static synchronized void Command(CommandSender sender, String[] args) {
		if (sender instanceof ProxiedPlayer) {
			Player player = (Player) sender;
			refreshGUI(0, player);
			player.openInventory(staff);
		} else {
			sender.sendMessage("PLAYER ONLY COMMAND");
		}
	}

	@EventHandler
	@SuppressWarnings("deprecation")
	public void QuitEvent(PlayerDisconnectEvent event) {
		// Each disconnect starts its own task, first after one second and then every second. Each
		// task keeps its own counter: it counts up while the player is disconnected and resets to
		// 0 once the player reports connected.
		proxy.getScheduler().schedule(this, new Runnable() {
			int i = 0;

			@Override
			public void run() {
				if (!event.getPlayer().isConnected()) {
					lastOnlinePlayer.remove(i);
					i++;
					lastOnlinePlayer.put(event.getPlayer(), i);
				} else if (event.getPlayer().isConnected()) {
					i = 0;
				}
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	/**
	 * Fills slots in config order, starting at slot. For example, with Groups [Admin, Mod], Admin
	 * [A, B] and Mod [C], A lands at 0, B at 1 and C at 2.
	 */
	public static void refreshGUI(int slot, Player p) {
		staff.clear();
		// "Groups" lists group names, and each group name is itself a key holding a list of player
		// names.
		for (String currentGroup : getConfig().getStringList("Groups")) {
			for (String currentPlayer : getConfig().getStringList(currentGroup)) {
				// Creates a Player GUI
				final Inventory playerGUI = new Inventory(9, currentPlayer);

				// Creates a player Icon
				final ItemStack skull = new ItemStack(Material.SKULL_ITEM) {

					@Override
					public void click(ItemStack.Click click) {
						click.setCancelled(true);
						click.getPlayer().openInventory(playerGUI);
					}

				};
				((SkullMeta) skull.getItemMeta()).setSkin(currentPlayer);

				// The Status Icon

				final ItemStack lastOnline = new ItemStack(Material.PAPER) {

					@Override
					public void click(ItemStack.Click click) {
						click.setCancelled(true);
					}

				};

				String lore = null;

				// Names with no matching player on the proxy take the broadcast branch and use no
				// slot.
				if (proxy.getPlayer(currentPlayer) != null) {
					createDisplay(skull, staff, slot, currentPlayer, ChatColor.BLUE + "Group: " + currentGroup);
					if (proxy.getPlayer(currentPlayer).isConnected()) {
						lore = "§aCurrently Online";
					} else if (lastOnlinePlayer.get(proxy.getPlayer(currentPlayer)) == null) {
						lore = "§5Unknown";
					} else {
						lore = "§7Offline for "
								+ lastOnlinePlayer.get(proxy.getPlayer(currentPlayer))
								+ " Seconds";
					}
				// The status, rank and UUID items sit in slots 1, 4 and 7 of the 9-slot row.
				createDisplay(lastOnline, playerGUI, 1, "§6Status", lore);

				String onlinelore = null;
				ItemStack online = null;

				// Only the block type shows connection state; the lore is the same in both cases.
				if (proxy.getPlayer(currentPlayer).isConnected()) {
					online = new ItemStack(Material.EMERALD_BLOCK) {

						@Override
						public void click(ItemStack.Click click) {
							click.setCancelled(true);
						}

					};
					onlinelore = "§7Staff Rank: " + currentGroup;
				} else {
					online = new ItemStack(Material.REDSTONE_BLOCK) {

						@Override
						public void click(ItemStack.Click click) {
							click.setCancelled(true);
						}

					};
					onlinelore = "§7Staff Rank: " + currentGroup;
				}
				createDisplay(online, playerGUI, 4, "§5Rank", onlinelore);

				final ItemStack item = new ItemStack(Material.BARRIER) {

					@Override
					public void click(ItemStack.Click click) {
						click.setCancelled(true);
					}

				};
				createDisplay(item, playerGUI, 7, "§2" + currentPlayer + " UUID",
						proxy.getPlayer(currentPlayer).getUniqueId().toString());

				map.put(currentPlayer, playerGUI);
				slot++;
				}
				else{
					// Sent to every connected player.
					proxy.broadcast("Error the player defined in configuration is null");
				}
			}
		}
	}

}
