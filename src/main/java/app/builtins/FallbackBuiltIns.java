/*
 * Provides a KotlinBuiltIns built on its own lock-based storage manager, with its built-ins module
 * created in the constructor.
 */
package app.builtins;

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns;
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.PlatformDependentDeclarationFilter;
import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager;

public final class FallbackBuiltIns extends KotlinBuiltIns {
    public static final Companion COMPANION = new Companion();
    /**
     * Created eagerly when the class loads, so the built-ins module is in place before INSTANCE is
     * first read.
     */
    public static final KotlinBuiltIns INSTANCE = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new LockBasedStorageManager("FallbackBuiltIns"));
        // Runs inside the constructor, so any instance is usable as soon as it is built.
        createBuiltInsModule(true);
    }

    @Override
    public PlatformDependentDeclarationFilter getPlatformDependentDeclarationFilter() {
        // Uses the All filter, so every platform-dependent declaration is kept.
        return PlatformDependentDeclarationFilter.All.INSTANCE;
    }

    public static final class Companion {
        public Companion() {}

        public KotlinBuiltIns getInstance() {
            return FallbackBuiltIns.getInstance();
        }
    }

    public static KotlinBuiltIns getInstance() {
        return INSTANCE;
    }
}
