package app.pool;

/**
 * Recycled flag of a pooled instance; FactoryPools sets it on acquire and release.
 */
public abstract class PoolState {
    public abstract void setRecycled(boolean isRecycled);
}
