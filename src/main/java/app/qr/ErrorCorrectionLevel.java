/*
 * QR error correction levels with their two-bit codes; FOR_BITS maps a code back, so FOR_BITS[2]
 * is H.
 */
package app.qr;

public enum ErrorCorrectionLevel {
    L(1),
    M(0),
    Q(3),
    H(2);

    public static final ErrorCorrectionLevel[] FOR_BITS = {M, L, H, Q};
    public final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return this.bits;
    }
}
