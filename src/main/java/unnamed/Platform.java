/*
 * Lists the platforms and maps lowercase names to them. The match is exact and case-sensitive, so
 * "Mac" or "macos" gives UNKNOWN. The static fromName forwards to the shared Companion.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public enum Platform {
	WINDOWS, LINUX, MAC, UNKNOWN;

    public static final class Companion {
		public Companion() {
		}

		public final Platform fromName(String name) {
			Intrinsics.checkNotNullParameter(name, "name");

			switch (name) {
			case "mac":
				return MAC;
			case "windows":
				return WINDOWS;
			case "linux":
				return LINUX;
			}

			return UNKNOWN;
		}

	}

	public static final Companion Companion = new Companion();

	public static Platform fromName(String name) {
		return Companion.fromName(name);
	}
}
