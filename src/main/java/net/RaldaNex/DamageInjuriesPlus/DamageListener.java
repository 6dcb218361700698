/*
 * Applies injuries: for each damage event it finds the config section named after the damage
 * cause, and when the damage reaches that section's threshold it messages the hit player and gives
 * the entity the section's potion effects. The recent causes stored per player in the main class's
 * shared map keep the message from repeating while the same cause recurs.
 */
package net.RaldaNex.DamageInjuriesPlus;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@SuppressWarnings("deprecation")
public class DamageListener implements Listener {

	public void onEntityDamaged(EntityDamageEvent e) {
		try {
			for (ConfigurationSection section : DamageInjuriesPlus.damageCausesSections) {
				if (!e.getCause().name().equalsIgnoreCase(section.getName())) continue;

				// With no DamageThreshold set, a 3.5 hit is ignored and a 4.0 hit applies.
				if (e.getDamage() >= section.getDouble("DamageThreshold", 4.0)) {
					// Players always qualify, other living entities only when ApplyOnMobs is true,
					// and dead entities are skipped.
					if (!e.getEntity().isDead() && (e.getEntity() instanceof Player || (section.getBoolean("ApplyOnMobs", false) && e.getEntity() instanceof LivingEntity))) {

						LivingEntity entity = (LivingEntity)e.getEntity();

						if (entity instanceof Player) {
							// A bypassing player gets neither the message nor the effects.
							if (((Player) entity).hasPermission("DamageInjuriesPlus.bypass."+section.getName()) || ((Player) entity).hasPermission("DamageInjuriesPlus.bypass.*")) return;

							String cause = DamageInjuriesPlus.recentDamageCauses.get(entity);
							//Run cooldown on player's specific damage cause
							if (e.getCause().name() != cause) //If cause is new
								((Player) entity).sendMessage(c(DamageInjuriesPlus.chatPrefix+section.getString("Message")));

							DamageInjuriesPlus.recentDamageCauses.put((Player)entity, e.getCause().name());
							// 6000 ticks is five minutes at 20 ticks per second; after that the
							// player's cause is forgotten and the next hit sends the message
							// again.
							DamageInjuriesPlus.server.getScheduler().scheduleSyncDelayedTask(DamageInjuriesPlus.instance, new Runnable()
							{
								@Override
								public void run()
								{
									DamageInjuriesPlus.recentDamageCauses.remove(entity);
								}
							}, 6000);
						}

						ConfigurationSection effectsSection = section.getConfigurationSection("Effects");
						for (String key : effectsSection.getKeys(false)) {
							if (!effectsSection.isConfigurationSection(key) || PotionEffectType.getByName(key) == null) continue;

							ConfigurationSection effectSection = effectsSection.getConfigurationSection(key);
							// Duration is given in seconds and converted to ticks, so the default
							// 30 gives 600 ticks; the default amplifier 1 means level II.
							PotionEffect effect = new PotionEffect(PotionEffectType.getByName(key.toUpperCase()), effectSection.getInt("Duration", 30) * 20, effectSection.getInt("Amplifier", 1), effectSection.getBoolean("Ambient", false), effectSection.getBoolean("Particles", false));
							entity.addPotionEffect(effect, effectSection.getBoolean("Force", true));
						}
						//Only the first matching section is applied
						return;
					}
				}
			}
		} catch (Exception exc) {
			DamageInjuriesPlus.logException(exc);
		}
	}

	//c = convert
	private String c(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}
}
