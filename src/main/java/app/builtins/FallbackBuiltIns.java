package app.builtins;

public final class FallbackBuiltIns extends e7.g_2 {
    public static final Companion COMPANION = new Companion();
    /**
     * Created when the class loads; both getters return this same instance.
     */
    public static final e7.g_2 INSTANCE = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new X7.f_2("FallbackBuiltIns"));
        f(true);
    }

    @Override
    public j7.c_2.a_2 M() {
        return j7.c_2.a_2.a;
    }

    public static final class Companion {
        public Companion() {}

        public e7.g_2 getInstance() {
            return FallbackBuiltIns.getInstance();
        }
    }

    /**
     * Never creates a new object; always returns INSTANCE.
     */
    public static e7.g_2 getInstance() {
        return INSTANCE;
    }
}
