// Stand-in for CloudNet v2's permission group: a prefix and a power that ranks it.
package de.dytanic.cloudnet.lib.player.permission;

public class PermissionGroup {
	private final String prefix;
	public final int power;

	public PermissionGroup(String prefix, int power) {
		this.prefix = prefix;
		this.power = power;
	}

	public String getPrefix() {
		return prefix;
	}
}
