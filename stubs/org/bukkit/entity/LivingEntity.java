// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.potion.PotionEffect;

public class LivingEntity {
	public final String name;
	public double health = 20;

	public LivingEntity(String name) {
		this.name = name;
	}

	public boolean isDead() {
		return health <= 0;
	}

	public void addPotionEffect(PotionEffect effect, boolean force) {
		// Prints instead of applying; nothing is stored.
		System.out.println(name + " gets " + effect + ", force " + force);
	}
}
