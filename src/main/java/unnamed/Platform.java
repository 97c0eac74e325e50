package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Platform {
	WINDOWS, LINUX, MAC, UNKNOWN;

    public static final class Companion {
		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final Platform fromName(String name) {
			Intrinsics.checkNotNullParameter(name, "name");

			// The hash only narrows the case; equals confirms the match, since different strings
			// can share a hash.
			switch(name.hashCode()) {
			case 107855:
				if (name.equals("mac")) {
					return MAC;
				}
				break;
			case 1349493379:
				if (name.equals("windows")) {
					return WINDOWS;
				}
				break;
			case 102977780:
				if (name.equals("linux")) {
					return LINUX;
				}
			}

			// Matching is exact and case-sensitive, so "Mac" or "" give UNKNOWN.
			return UNKNOWN;
		}

	}

	static {
		Companion = new Companion(null);
	}

	public static final Companion Companion;

	public static Platform fromName(String name) {
		return Companion.fromName(name);
	}
}
