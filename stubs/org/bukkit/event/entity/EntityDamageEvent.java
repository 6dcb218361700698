// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

/**
 * Immutable here: no setDamage or setCancelled, unlike Bukkit's event.
 */
public record EntityDamageEvent(LivingEntity entity, DamageCause cause, double damage) implements Event {
	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}
}
