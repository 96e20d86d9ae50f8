/*
 * Runs the StaffList plug-in jar inside the stub BungeeCord proxy and checks what it does through
 * typed console lines. start copies the built jar into a temporary plugins folder, sends stdout
 * into one shared buffer, then joins Steve and Alex. run clears that buffer, dispatches a single
 * line and returns the menu Steve has open. icon flattens a slot into kind, name and lore so that
 * a test can compare it as one string.
 */
package z3.bungee.stafflist;

import static org.junit.Assert.*;

import dev.wolveringer.api.inventory.Inventory;

import java.io.*;
import java.nio.file.*;

import net.md_5.bungee.BungeeCord;

import org.junit.*;

public class StaffListIT {
	/**
	 * Shared by every test: it collects all stdout, including the plug-in's broadcasts and the
	 * stub's menu dumps.
	 */
	static ByteArrayOutputStream out = new ByteArrayOutputStream();
	static Path plugins;
	static BungeeCord proxy;

	@BeforeClass
	public static void start() throws IOException {
		plugins = Files.createTempDirectory("plugins");
		Files.copy(Path.of("target/stafflist-1.jar"), plugins.resolve("stafflist.jar"));
		// Must come before the proxy starts so that output printed while the plug-in enables is
		// captured as well.
		System.setOut(new PrintStream(out, true));
		proxy = BungeeCord.start(plugins.toFile());
		// The proxy and its players live for the whole class, so a later quit stays in effect for
		// any test that runs after it.
		proxy.run("Steve join");
		proxy.run("Alex join");
	}

	static Inventory run(String line) {
		// Clearing first leaves only this line's output for a test to check.
		out.reset();
		proxy.run(line);
		// If the line opened nothing, this still returns the menu Steve opened before.
		return proxy.getPlayer("Steve").open;
	}

	static String icon(Inventory menu, int slot) {
		var item = menu.items[slot];
		return item.material + " " + item.getItemMeta().name + " " + item.getItemMeta().lore;
	}

	@Test
	public void firstStartWritesConfigAndEnables() throws IOException {
		assertTrue(Files.readString(plugins.resolve("StaffList/config.yml")).contains("- Notch"));
		assertEquals("Staff Members", run("Steve /staff").title);
	}

	@Test
	public void staffShowsHeadsInConfigOrder() {
		Inventory menu = run("Steve /staff");
		assertEquals("SKULL_ITEM Steve [§9Group: Admin]", icon(menu, 0));
		assertEquals("SKULL_ITEM Alex [§9Group: Moderator]", icon(menu, 1));
	}

	@Test
	public void unknownPlayerGetsBroadcastAndNoSlot() {
		// Only Steve and Alex have joined, so a third configured entry finds no player: the
		// plug-in broadcasts, the stub prints that to stdout, and slot 2 stays empty.
		assertNull(run("Steve /staff").items[2]);
		assertTrue(out.toString().contains("Error the player defined in configuration is null"));
	}

	@Test
	public void consoleGetsTextOnly() {
		run("/staff");
		// The console is not a player, so no menu opens and the reply is the only text in the
		// buffer.
		assertEquals("PLAYER ONLY COMMAND", out.toString().trim());
	}

	@Test
	public void clickingHeadOpensPlayerMenu() {
		Inventory staff = run("Steve /staff");
		Inventory menu = run("Steve click 0");
		assertEquals("Steve", menu.title);
		assertEquals(9, menu.items.length);
		assertEquals("PAPER §6Status [§aCurrently Online]", icon(menu, 1));
		assertEquals("EMERALD_BLOCK §5Rank [§7Staff Rank: Admin]", icon(menu, 4));
		assertEquals("BARRIER §2Steve UUID [5627dd98-e6be-3c21-b8a8-e92344183641]", icon(menu, 7));
		// The stub clears a clicked slot unless the click is cancelled, so a head still in slot 0
		// shows the click was cancelled.
		assertNotNull(staff.items[0]);
	}

	@Test
	public void quitterShowsOfflineSeconds() throws InterruptedException {
		run("Alex quit");
		// Sleeping 1.5 s gives at least one whole second offline, which is what the pattern
		// [1-9]\d* requires.
		Thread.sleep(1500);
		run("Steve /staff");
		Inventory menu = run("Steve click 1");
		assertTrue(icon(menu, 1).matches("PAPER §6Status \\[§7Offline for [1-9]\\d* Seconds]"));
		assertEquals("REDSTONE_BLOCK §5Rank [§7Staff Rank: Moderator]", icon(menu, 4));
	}
}
