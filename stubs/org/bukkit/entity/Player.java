// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
	public final Set<String> permissions = new HashSet<>();

	public Player(String name) {
		super(name);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only added nodes count; Bukkit also grants declared permission defaults.
		return permissions.contains(permission.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(name + " sees: " + message);
	}
}
