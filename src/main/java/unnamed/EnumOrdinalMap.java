/*
 * Fills an array sized to the number of MessageBase.Action values, using each listed Action value
 * minus one as the index and storing 1 through 7. Slots that are not assigned stay 0. Each
 * assignment catches NoSuchFieldError, so a missing constant skips only its own entry.
 */
package unnamed;

public final class EnumOrdinalMap {
	public static final int[] ordinalMap = new int[MessageBase.Action.values().length];

	static {
		try {
			ordinalMap[MessageBase.Action.FOURTH - 1] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.FIFTH - 1] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.THIRD - 1] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.SIXTH - 1] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.SEVENTH - 1] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.FIRST - 1] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			ordinalMap[MessageBase.Action.SECOND - 1] = 7;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
