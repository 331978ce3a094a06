// Stand-in for CloudNet v2's CloudAPI; with no cloud, a message reaches this proxy only.
package de.dytanic.cloudnet.api;

import de.dytanic.cloudnet.bridge.event.proxied.ProxiedSubChannelMessageEvent;
import de.dytanic.cloudnet.lib.player.CloudPlayer;
import de.dytanic.cloudnet.lib.player.permission.PermissionGroup;
import de.dytanic.cloudnet.lib.utility.document.Document;
import java.util.*;
import net.md_5.bungee.api.ProxyServer;

public class CloudAPI {
	private static final CloudAPI instance = new CloudAPI();
	public final Map<UUID, CloudPlayer> players = new HashMap<>();
	public final Map<String, PermissionGroup> groups = new HashMap<>();

	public static CloudAPI getInstance() {
		return instance;
	}

	public CloudPlayer getOnlinePlayer(UUID uniqueId) {
		return players.get(uniqueId);
	}

	public Map<String, PermissionGroup> getPermissionPool() {
		return groups;
	}

	public void sendCustomSubProxyMessage(String channel, String message, Document document) {
		// Drops the channel: the event gets only message and document, whereas CloudNet's event
		// also carries the channel.
		ProxyServer.getInstance().getPluginManager().callEvent(new ProxiedSubChannelMessageEvent(message, document));
	}
}
