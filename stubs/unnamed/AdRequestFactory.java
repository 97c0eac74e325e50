package unnamed;

/** Stand-in: builds the ads SDK's ad request. */
public final class AdRequestFactory {
    public static final AdRequestFactory instance = new AdRequestFactory();

    public AdRequest create() {
        return new AdRequest();
    }
}
