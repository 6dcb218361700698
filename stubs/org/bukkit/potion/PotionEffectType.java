// Stand-in for the Bukkit API.
package org.bukkit.potion;

public enum PotionEffectType {
	SLOW, CONFUSION, BLINDNESS, WEAKNESS, POISON;

	public static PotionEffectType getByName(String name) {
		// Names of other Bukkit types give null here.
		for (PotionEffectType type : values()) if (type.name().equalsIgnoreCase(name)) return type;
		return null;
	}
}
