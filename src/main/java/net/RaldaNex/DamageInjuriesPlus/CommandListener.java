/*
 * Handles the plugin's one subcommand, reload, which re-reads the config through the main plugin
 * class and reports the result to the sender, and offers it as the only tab completion to senders
 * holding the reload or wildcard permission.
 */
package net.RaldaNex.DamageInjuriesPlus;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandListener implements CommandExecutor, TabCompleter {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		try {
			// Reload needs reload as the first argument and either permission; a permitted sender
			// giving any other argument, or none, falls through both branches and gets no reply.
			if (args.length >= 1 && args[0].equalsIgnoreCase("reload") && (sender.hasPermission("DamageInjuriesPlus.reload") || sender.hasPermission("DamageInjuriesPlus.*"))) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  DamageInjuriesPlus.chatPrefix+"&aReloading config.yml from disk..."));
				if (DamageInjuriesPlus.instance.getReloadConfig() != null) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  DamageInjuriesPlus.chatPrefix+"&aReload complete."));
				} else sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  DamageInjuriesPlus.chatPrefix+"&cReload failed. (Console may contain detailed info)."));
			} else if (!sender.hasPermission("DamageInjuriesPlus.reload") && !sender.hasPermission("DamageInjuriesPlus.*")) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  DamageInjuriesPlus.chatPrefix+"&cYou have no permission to perform this command."));
			}
		} catch (Exception e) {
			// Returning false makes Bukkit answer with the command's usage text.
			DamageInjuriesPlus.logException(e);
			return false;
		}
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		if (args.length == 1) {
			if (sender.hasPermission("DamageInjuriesPlus.reload") || sender.hasPermission("DamageInjuriesPlus.*")) {
				List<String> list = new ArrayList<String>();
				list.add("reload");
				return list;
			}
		}
		// Null lets Bukkit fall back to its default completions.
		return null;
	}

}
