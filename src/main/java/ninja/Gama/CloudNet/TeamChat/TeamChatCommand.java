/*
 * Handles the team chat command on the proxy. It ignores senders that are not players and replies
 * to senders without TeamChat.Permissions or without arguments. Otherwise it joins the arguments
 * with single spaces and passes them to TeamChat.createTeamChat.
 */
package ninja.Gama.CloudNet.TeamChat;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TeamChatCommand extends Command {

	public TeamChatCommand() {
		super(TeamChat.Command);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		if (!(sender instanceof ProxiedPlayer)) return;
		// Permission is checked first, so a sender without it gets NoPermissions even with no
		// arguments; null means the message goes to the team chat.
		String answer = !sender.hasPermission(TeamChat.Permissions) ? TeamChat.NoPermissions : args.length == 0 ? TeamChat.CommandInfo : null;
		if (answer == null) TeamChat.createTeamChat((ProxiedPlayer) sender, String.join(" ", args));
		else sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', answer)));
	}
}
