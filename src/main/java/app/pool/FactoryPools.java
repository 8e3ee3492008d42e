/*
 * Builds object pools on androidx Pools that create objects on demand and tidy them on release.
 * ResettingPool wraps a backing pool: acquire takes a pooled object or, when none is left, asks
 * the PoolFactory for a new one, and release runs the Resetter before handing the object back.
 * Objects implementing Poolable have their PoolState recycled flag set on release and cleared on
 * acquire. The static helpers differ in backing pool size and reset behaviour: createListPool
 * clears lists, while createPool and createPoolOfSize reset nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    /**
     * Shared resetter that leaves released objects as they are; createPool uses it.
     */
    public static final Resetter NO_OP_RESETTER = new Resetter() {
        @Override
        public void reset(Object instance) {
        }
    };

    public static final class ResettingPool implements Pools.Pool {
        public final PoolFactory factory;
        public final Pools.Pool pool;
        public final Resetter resetter;

        public ResettingPool(Pools.Pool pool, PoolFactory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            // An empty backing pool returns null, which is the signal to build a fresh object.
            Object instance = this.pool.acquire();
            if (instance == null) {
                instance = this.factory.create();
                // Level 2 is Log.VERBOSE, so the creation message appears only when verbose
                // logging is enabled for the FactoryPools tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + instance.getClass());
                }
            }
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(false);
            }
            return instance;
        }

        @Override
        public boolean release(Object instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setRecycled(true);
            }
            // The object is flagged and reset before it goes back. The result is the backing
            // pool's answer, which is false when it does not take the object, as with a full
            // SimplePool.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Resetter {
        void reset(Object instance);
    }

    public static Pools.Pool createDefaultPool() {
        return createListPool(20);
    }

    /**
     * For example, createListPool(20) keeps up to 20 idle ArrayLists. Each released list is
     * cleared, so the next acquire gets an empty list, and anything released here must be a List
     * for the cast to hold.
     */
    public static Pools.Pool createListPool(int size) {
        return createResettingPool(new Pools.SimplePool(size), new PoolFactory() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Resetter() {
            @Override
            public void reset(Object instance) {
                ((List) instance).clear();
            }
        });
    }

    public static Resetter getNoOpResetter() {
        return NO_OP_RESETTER;
    }


    public static Pools.Pool createPool(Pools.Pool pool, PoolFactory poolFactory) {
        return createResettingPool(pool, poolFactory, getNoOpResetter());
    }

    public static Pools.Pool createResettingPool(Pools.Pool pool, PoolFactory poolFactory, Resetter resetter) {
        return new ResettingPool(pool, poolFactory, resetter);
    }

    public static Pools.Pool createPoolOfSize(int size, PoolFactory poolFactory) {
        return createPool(new Pools.SimplePool(size), poolFactory);
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface PoolFactory {
        Object create();
    }
}
