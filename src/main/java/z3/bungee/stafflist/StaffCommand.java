/*
 * Registers the "staff" command and passes the sender and arguments to Core.Command.
 */
package z3.bungee.stafflist;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class StaffCommand extends Command{

	public StaffCommand() {
		super("staff");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		Core.Command(sender, args);
	}

}
