package unnamed;

/** Stand-in for the ads SDK's ad request; it carries nothing. */
public final class AdRequest {
}
