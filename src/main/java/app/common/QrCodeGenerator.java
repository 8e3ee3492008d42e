/*
 * Encodes text as a QR code with ZXing and paints it into an RGB_565 Bitmap of the requested size.
 * It returns null when encoding or bitmap creation fails. generate$default fills in defaults for
 * omitted arguments before calling generate.
 */
package app.common;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import app.qr.ErrorCorrectionLevel;

import android.graphics.Bitmap;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class QrCodeGenerator {
    public static final QrCodeGenerator INSTANCE = new QrCodeGenerator();

    /**
     * Each mask bit replaces one argument: 2 sets width and 4 sets height, both to 512. 8 sets the
     * foreground to -1, opaque white, and 16 sets the background to -16777216, opaque black.
     */
    public static Bitmap generate$default(QrCodeGenerator generator, String content, int width, int height, int foregroundColor, int backgroundColor, int mask, Object marker) {
        if ((mask & 2) != 0) {
            width = 512;
        }

        if ((mask & 4) != 0) {
            height = 512;
        }

        if ((mask & 8) != 0) {
            foregroundColor = -1;
        }

        if ((mask & 16) != 0) {
            backgroundColor = -16777216;
        }

        return generator.generate(content, width, height, foregroundColor, backgroundColor);
    }

    public final Bitmap generate(String content, int width, int height, int foregroundColor, int backgroundColor) {
        Intrinsics.checkNotNullParameter(content, "content");

        try {
            QRCodeWriter writer = new QRCodeWriter();
            HashMap hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix1 = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");

            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    // i runs across columns and j down rows, matching BitMatrix.get(x, y). Set
                    // modules take backgroundColor and unset ones foregroundColor, so the defaults
                    // give black modules on white. RGB_565 drops any alpha.
                    bitmap.setPixel(i, j, bitMatrix1.get(i, j) ? backgroundColor : foregroundColor);
                }
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
