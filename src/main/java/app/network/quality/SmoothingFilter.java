package app.network.quality;

public class SmoothingFilter {

    public final double alpha;
    // Number of samples implied by alpha; unbounded when alpha is zero.
    public final int window;

    public double   smoothed = -1;

    public SmoothingFilter(double alpha) {
        this.alpha  = alpha;
        // Example: alpha 0.05 gives a window of ceil(1 / 0.05) = 20.
        this.window = alpha == 0.0 ? Integer.MAX_VALUE : (int) Math.ceil(1.0 / alpha);
    }

}
