/*
 * One shared Singleton lives in InstanceHolder.INSTANCE and is created when that nested class is
 * first initialized.
 */
package holder;

/**
 * 单例模式：懒汉式
 */
public final class Singleton {

    public Singleton() {
    }

    public static abstract class InstanceHolder {
        public static final Singleton INSTANCE = new Singleton();

        public static Singleton getInstance() {
            return INSTANCE;
        }
    }

}
