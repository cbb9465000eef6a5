// Stand-in for Bukkit's CommandSender: a player, whose messages are printed.
package org.bukkit.command;

import java.util.List;

public class CommandSender {

	private final String name;
	private final List<String> permissions;

	public CommandSender(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/**
	 * Ops get no implicit permissions here, unlike Bukkit.
	 */
	public boolean isOp() {
		return permissions.contains("op");
	}
}
