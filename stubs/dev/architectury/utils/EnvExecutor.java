// Stand-in for Architectury's EnvExecutor: runs code only on the side that the host started.
package dev.architectury.utils;

import java.util.function.Supplier;

public final class EnvExecutor {
    /** The side that the host started; the host sets it before it loads any mod. */
    public static Env current = Env.CLIENT;

    /**
     * The side here is a field the host sets, unlike Architectury, which takes it from the
     * platform.
     */
    public static void runInEnv(Env env, Supplier<Runnable> task) {
        if (env == current) task.get().run();
    }
}
