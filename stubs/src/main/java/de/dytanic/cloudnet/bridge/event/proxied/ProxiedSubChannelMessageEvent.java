// Stand-in for CloudNet v2's event for a sub-channel message that reached this proxy.
package de.dytanic.cloudnet.bridge.event.proxied;

import de.dytanic.cloudnet.lib.utility.document.Document;
import net.md_5.bungee.api.plugin.Event;

public class ProxiedSubChannelMessageEvent extends Event {
	private final String message;
	private final Document document;

	public ProxiedSubChannelMessageEvent(String message, Document document) {
		this.message = message;
		this.document = document;
	}

	public String getMessage() {
		return message;
	}

	public Document getDocument() {
		return document;
	}
}
