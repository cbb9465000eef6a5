// Stand-in for Bukkit's PlayerCommandPreprocessEvent.
package org.bukkit.event.player;

import org.bukkit.command.CommandSender;

public class PlayerCommandPreprocessEvent {

	private final CommandSender player;
	private final String message;
	private boolean cancelled;

	public PlayerCommandPreprocessEvent(CommandSender player, String message) {
		this.player = player;
		this.message = message;
	}

	/**
	 * Returns a CommandSender, where Bukkit returns a Player.
	 */
	public CommandSender getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
