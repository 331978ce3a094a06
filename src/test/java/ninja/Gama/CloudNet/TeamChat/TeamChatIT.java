/*
 * Loads the built plugin jar from target through a real BungeeCord PluginManager, backed by a
 * deep-stubbed mock ProxyServer, and drives the command with mocked players. join registers a
 * player as an Admin CloudPlayer and fires ServerConnectedEvent. last checks how many messages a
 * player got, keeps the newest in line for the click and hover checks, and returns it without
 * colors.
 */
package ninja.Gama.CloudNet.TeamChat;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import de.dytanic.cloudnet.api.CloudAPI;
import de.dytanic.cloudnet.bridge.event.proxied.ProxiedSubChannelMessageEvent;
import de.dytanic.cloudnet.lib.player.CloudPlayer;
import de.dytanic.cloudnet.lib.player.permission.PermissionGroup;
import de.dytanic.cloudnet.lib.utility.document.Document;
import java.io.File;
import java.util.logging.Logger;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.PluginManager;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

// Plays the proxy: BungeeCord's PluginManager loads the built jar.
public class TeamChatIT {
	ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
	PluginManager pm;
	BaseComponent line;

	ProxiedPlayer join(String name, boolean team) {
		ProxiedPlayer p = mock(ProxiedPlayer.class);
		when(p.getName()).thenReturn(name);
		// Bob gets NoPermissions below, so holding Cloud.JoinMe is what makes a player a team
		// member here.
		when(p.hasPermission("Cloud.JoinMe")).thenReturn(team);
		// A plain mock's getUniqueId gives null, so every join writes the same null key in the
		// HashMap.
		CloudAPI.getInstance().players.put(p.getUniqueId(), new CloudPlayer("Admin"));
		pm.callEvent(new ServerConnectedEvent(p, null));
		return p;
	}

	String last(ProxiedPlayer p, int times) {
		ArgumentCaptor<BaseComponent> captor = ArgumentCaptor.forClass(BaseComponent.class);
		// times(times) checks the exact count so far, and getValue yields the latest captured
		// message.
		verify(p, times(times)).sendMessage(captor.capture());
		line = captor.getValue();
		return ChatColor.stripColor(line.toPlainText());
	}

	@Test
	public void teamChatReachesOnlyTheTeam() throws Exception {
		when(proxy.getLogger()).thenReturn(Logger.getGlobal());
		when(proxy.getPluginsFolder()).thenReturn(new File("target"));
		// Runs each async task at once on the calling thread, so its messages arrive before the
		// next assertion.
		when(proxy.getScheduler().runAsync(any(), any())).thenAnswer(i -> { i.<Runnable>getArgument(1).run(); return null; });
		ProxyServer.setInstance(proxy);
		pm = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pm);
		File config = new File("target/TeamChat/config.yml");
		// Deleting first lets the assertion below show that enabling wrote a fresh config.
		config.delete();
		pm.detectPlugins(new File("target"));
		pm.loadPlugins();
		pm.enablePlugins();
		assertTrue(config.isFile());
		CloudAPI.getInstance().groups.put("Admin", new PermissionGroup("&c[Admin] ", 1));
		ProxiedPlayer steve = join("Steve", true), alex = join("Alex", true), bob = join("Bob", false);
		// A message on another sub-channel must send nothing; Alex's count of exactly one later
		// shows that.
		pm.callEvent(new ProxiedSubChannelMessageEvent("other", mock(Document.class, RETURNS_MOCKS)));
		// Every message to Steve makes Alex disconnect, so Alex has left after Steve gets his copy
		// of the first chat.
		doAnswer(i -> pm.callEvent(new ServerDisconnectEvent(alex, proxy.getServerInfo("lobby")))).when(steve).sendMessage(any(BaseComponent.class));
		pm.dispatchCommand(steve, "tc hello team");
		assertEquals("TeamChat | Steve : hello team", last(alex, 1));
		assertEquals("/tc @Steve ", line.getClickEvent().getValue());
		assertEquals("\u00a76Click to answer!", ((BaseComponent[]) ((Text) line.getHoverEvent().getContents().get(0)).getValue())[0].toPlainText());
		pm.dispatchCommand(bob, "tc hi");
		assertEquals("I`m Sorry but you don`t have the Permissions!", last(bob, 1));
		pm.dispatchCommand(steve, "tc");
		// Two messages: Steve's copy of "hello team" plus this usage reply.
		assertEquals("/tc <msg>", last(steve, 2));
		pm.getPlugin("TeamChat").getClass().getField("Format").set(null, "%DisplayName%: %msg%");
		pm.dispatchCommand(steve, "tc hi");
		// Format is a public static field on the plugin class; %DisplayName% gives the group
		// prefix plus the name.
		assertEquals("[Admin] Steve: hi", last(steve, 3));
		// Alex left after the first chat, so he still has exactly one message.
		last(alex, 1);
	}
}
