/*
 * Relays a staff chat between proxies through CloudNet sub-channel messages. On enable it copies
 * or loads config.yml into the static settings, then registers its listeners and the command.
 * Players holding the configured permission are added to the shared team list when they connect to
 * a server. createTeamChat packs a sender and message into a Document and broadcasts it. Each
 * proxy that receives that message formats it and sends it to its local team list.
 */
package ninja.Gama.CloudNet.TeamChat;

import de.dytanic.cloudnet.api.CloudAPI;
import de.dytanic.cloudnet.bridge.event.proxied.ProxiedSubChannelMessageEvent;
import de.dytanic.cloudnet.lib.player.permission.PermissionGroup;
import de.dytanic.cloudnet.lib.utility.document.Document;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.event.ServerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class TeamChat extends Plugin implements Listener {
	
	/**
	 * Set in onEnable; createTeamChat depends on it being assigned first.
	 */
	public static CloudAPI api;
	
	/**
	 * Built-in defaults, overwritten by config.yml values once onEnable loads the file.
	 */
	public static String Command = "tc";
	public static String Permissions = "Cloud.JoinMe";
	public static String NoPermissions = "&c&oI`m Sorry but you don`t have the Permissions!";
	public static String CommandInfo = "&c&o/tc <msg>";
	public static String Format = "&9&l&oTeamChat &7| &6&l&o%Name% &8: &7&o%msg%";
	public static String HoverText = "&6Click to answer!";
	
	public static Plugin pl;
	/**
	 * A copy-on-write list lets the async sender iterate while connect and disconnect events add
	 * or remove players.
	 */
	public static CopyOnWriteArrayList<ProxiedPlayer> team = new CopyOnWriteArrayList<>();
	
	@Override
	public void onEnable() {
		pl=this;
        api = CloudAPI.getInstance();
        try {
	        // The folder must exist before the bundled config.yml can be copied into it.
	        if (!this.getDataFolder().exists())
	        	this.getDataFolder().mkdir();
	        File file = new File(this.getDataFolder().getPath(), "config.yml");

	        if (!file.exists())
	        	Files.copy(this.getResourceAsStream("config.yml"), file.toPath());
	        
	        Configuration config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
	    	
	    	// If any earlier step throws, the stack trace is printed, the remaining defaults stay
	    	// in effect, and registration below still runs.
	    	Command = config.getString("Command");
	    	Permissions = config.getString("Permissions");
	    	NoPermissions = config.getString("NoPermissions");
	    	CommandInfo = config.getString("CommandInfo");
	    	Format = config.getString("Format");
	    	HoverText = config.getString("HoverText");
        }catch (Exception e) {e.printStackTrace();}

        getProxy().getPluginManager().registerListener(this, this);
        getProxy().getPluginManager().registerCommand(pl, new TeamChatCommand());
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void on(ServerConnectedEvent e) {
		if (e.getPlayer().hasPermission(Permissions)) team.add(e.getPlayer());
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void on(ServerDisconnectEvent e) {
		if (team.contains(e.getPlayer())) team.remove(e.getPlayer());
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void on(ProxiedSubChannelMessageEvent e) {
		// Other sub-channel traffic is ignored; this tag matches the one createTeamChat sends.
		if (e.getMessage().equals("system_teamchat")) {
			Document document= e.getDocument();
			String name = document.getString("name");
			String displayname = document.getString("displayname");
			String msg = document.getString("msg");
			
			// Placeholders are replaced before colour translation, so & codes inside msg are
			// translated too. With the default Format, name Alex and msg hi, the text reads
			// "TeamChat | Alex : hi" in colour.
			TextComponent text = new TextComponent(ChatColor.translateAlternateColorCodes('&', Format.replace("%Name%", name).replace("%DisplayName%", displayname).replace("%msg%", msg)));
			// Clicking fills the chat box with "/tc @Alex " under the default Command.
			text.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/"+Command+" @"+name+" "));
			text.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatColor.translateAlternateColorCodes('&', HoverText)).create()));
			if(!team.isEmpty())	
		        getProxy().getScheduler().runAsync(pl, new Runnable() {
					public void run() {
						for (ProxiedPlayer member : team) member.sendMessage(text);
					} 
		        });
		}
	}

	public static void createTeamChat(ProxiedPlayer p, String msg) {
		Document document = new Document();
		document.append("name", p.getName());
		// Uses the prefix of the player's highest CloudNet permission group, so the player must be
		// known to CloudNet as online.
		PermissionGroup permissionGroup = api.getOnlinePlayer(p.getUniqueId()).getPermissionEntity().getHighestPermissionGroup(api.getPermissionPool());
		String prefix = ChatColor.translateAlternateColorCodes('&', permissionGroup.getPrefix());
		document.append("displayname", prefix + p.getName());
		document.append("msg", msg);
		api.sendCustomSubProxyMessage("teamchat", "system_teamchat", document);
	}
}
