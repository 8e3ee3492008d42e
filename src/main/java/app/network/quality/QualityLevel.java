package app.network.quality;

/** Network quality levels. */
public enum QualityLevel {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    /**
     * UNKNOWN is the starting state, not a rank above EXCELLENT.
     */
    UNKNOWN
}
