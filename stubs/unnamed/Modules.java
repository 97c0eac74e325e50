package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for the crash-reporting service's start-up call: it keeps the kits it is given. */
public final class Modules {
    private static final List<Module> started = new ArrayList<>();

    private Modules() {
    }

    public static void init(Context context, Module... modules) {
        started.clear();
        started.addAll(Arrays.asList(modules));
    }

    public static List<Module> getStarted() {
        return Collections.unmodifiableList(started);
    }
}
