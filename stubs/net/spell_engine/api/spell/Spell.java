// Stand-in for Spell Engine's Spell: the fields of a spell's JSON that the mod reads.
package net.spell_engine.api.spell;

import java.util.List;

public class Spell {
	public int tier = 1;
	public Cost cost;
	public List<Impact> impacts;
	public Delivery deliver;

	public static class Cost {
		public Item item;

		public static class Item {
			public String id;
			public int amount = 1;
		}
	}

	public static class Impact {
		public Action action;

		public static class Action {
			public Power damage;
			public Power heal;
		}

		public static class Power {
			public float spell_power_coefficient;
		}
	}

	public static class Delivery {
		public Projectile projectile;

		public static class Projectile {
			public LaunchProperties launch_properties;
		}

		public static class LaunchProperties {
			public int extra_launch_count;
		}
	}
}
