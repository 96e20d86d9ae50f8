// Stand-in for the BungeeCord proxy: loads the jars of its plugins folder, keeps players in memory and reads console lines.
package net.md_5.bungee;

import dev.wolveringer.BungeeUtil.Player;
import dev.wolveringer.BungeeUtil.item.ItemStack;
import dev.wolveringer.BungeeUtil.item.itemmeta.ItemMeta;
import dev.wolveringer.BungeeUtil.item.itemmeta.SkullMeta;
import dev.wolveringer.api.inventory.Inventory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.implementation.ExceptionMethod;
import net.bytebuddy.matcher.ElementMatchers;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.*;

public abstract class BungeeCord extends ProxyServer {
	final PluginManager pluginManager = new PluginManager(this);
	final TaskScheduler scheduler = make(Scheduler.class);
	final CommandSender console = make(Console.class);
	final ProxyConfig config = make(Config.class);
	final Map<String, Person> players = new HashMap<>();
	final File plugins;

	public BungeeCord(File plugins) {
		this.plugins = plugins;
	}

	public static void main(String[] args) {
		BungeeCord proxy = start(new File(args[0]));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			try {
				proxy.run(in.nextLine());
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		System.exit(0);
	}

	public static BungeeCord start(File plugins) {
		BungeeCord proxy = make(BungeeCord.class, plugins);
		setInstance(proxy);
		proxy.pluginManager.detectPlugins(plugins);
		proxy.pluginManager.loadPlugins();
		proxy.pluginManager.enablePlugins();
		return proxy;
	}

	public void run(String line) {
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			pluginManager.dispatchCommand(console, line.substring(1));
			return;
		}
		Person player = players.get(words[0]);
		switch (words[1]) {
		case "join" -> players.computeIfAbsent(words[0], name -> make(Person.class, name)).connected = true;
		case "quit" -> {
			player.connected = false;
			pluginManager.callEvent(new PlayerDisconnectEvent(player));
		}
		case "click" -> player.click(Integer.parseInt(words[2]));
		default -> pluginManager.dispatchCommand(player, line.substring(words[0].length() + 2));
		}
	}

	/** Completes a stand-in: every abstract method that the plug-in never calls throws. */
	static <T> T make(Class<T> type, Object... args) {
		try {
			return type.cast(new ByteBuddy().subclass(type).method(ElementMatchers.isAbstract())
					.intercept(ExceptionMethod.throwing(UnsupportedOperationException.class)).make()
					.load(type.getClassLoader()).getLoaded().getConstructors()[0].newInstance(args));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Person getPlayer(String name) {
		return players.get(name);
	}

	@Override
	public void broadcast(String message) {
		// Only prints to stdout, whereas BungeeCord's broadcast also sends the message to every
		// connected player.
		System.out.println(message);
	}

	@Override
	public TaskScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public File getPluginsFolder() {
		return plugins;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Proxy");
	}

	@Override
	public Collection<String> getDisabledCommands() {
		// Always empty here, whereas BungeeCord reads the disabled commands from its config.
		return List.of();
	}

	@Override
	public ProxyConfig getConfig() {
		return config;
	}

	public abstract static class Config implements ProxyConfig {
		@Override
		public boolean isLogCommands() {
			// Fixed to false, whereas BungeeCord takes this setting from its config file.
			return false;
		}
	}

	public abstract static class Console implements CommandSender {
		@Override
		public void sendMessage(String text) {
			// Prints bare text to stdout, whereas BungeeCord's console writes through the proxy's
			// logger.
			System.out.println(text);
		}
	}

	public abstract static class Scheduler implements TaskScheduler {
		final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

		@Override
		public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
			executor.scheduleAtFixedRate(task, delay, period, unit);
			// Returns null where BungeeCord returns a task handle that can cancel the task.
			return null;
		}
	}

	public abstract static class Person implements Player {
		final String name;
		boolean connected;
		public Inventory open;

		public Person(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public boolean isConnected() {
			return connected;
		}

		@Override
		public void sendMessage(String text) {
			System.out.println("[" + name + "] " + text);
		}

		@Override
		public void openInventory(Inventory inv) {
			open = inv;
			sendMessage("menu " + inv.title);
			for (int slot = 0; slot < inv.items.length; slot++) {
				ItemStack item = inv.items[slot];
				if (item != null) {
					ItemMeta meta = item.getItemMeta();
					sendMessage(slot + " " + item.material + " " + meta.name + " " + meta.lore
							+ (meta instanceof SkullMeta skull ? " skin " + skull.skin : ""));
				}
			}
		}

		void click(int slot) {
			Inventory inv = open;
			ItemStack.Click click = new ItemStack.Click(this);
			inv.items[slot].click(click);
			if (!click.cancelled) {
				inv.items[slot] = null;
			}
		}
	}
}
