// Stand-in for CloudNet v2's online player; here also its permission entity.
package de.dytanic.cloudnet.lib.player;

import de.dytanic.cloudnet.lib.player.permission.PermissionGroup;
import java.util.*;

public class CloudPlayer {
	private final String[] groups;

	public CloudPlayer(String... groups) {
		this.groups = groups;
	}

	public CloudPlayer getPermissionEntity() {
		return this;
	}

	public PermissionGroup getHighestPermissionGroup(Map<String, PermissionGroup> pool) {
		return Arrays.stream(groups).map(pool::get).max(Comparator.comparingInt(group -> group.power)).get();
	}
}
