// Stand-in for the Genius blur library (StackBlur): a stack blur in Java. Each pixel becomes the weighted mean of
// the pixels within radius along a row, then along a column, with weight radius + 1 - distance (edges repeat).
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

public class StackBlur {

    /**
     * Blurs bitmap in place when canReuseInBitmap (it must then be mutable), else a mutable copy of it.
     */
    public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? original : original.copy(original.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] line = new int[Math.max(w, h)];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, radius, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, radius, line);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs the n pixels at start, start + stride, ... in place; line is scratch space.
     * S(i) = sum of (r + 1 - |k|) * p(i + k) for |k| <= r. Going from i to i + 1 adds the r + 1 pixels right of i
     * (incoming) and takes away the r + 1 pixels from i - r to i (outgoing).
     */
    private static void blurLine(int[] pixels, int start, int stride, int n, int r, int[] line) {
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * stride];
        }
        int divisor = (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            long sum = 0;
            long incoming = 0;
            long outgoing = 0;
            for (int k = -r; k <= r; k++) {
                sum += (long) (r + 1 - Math.abs(k)) * channel(line, k, n, shift);
            }
            for (int k = -r; k <= 0; k++) {
                outgoing += channel(line, k, n, shift);
            }
            for (int k = 1; k <= r + 1; k++) {
                incoming += channel(line, k, n, shift);
            }
            for (int i = 0; i < n; i++) {
                int index = start + i * stride;
                int value = (int) (sum / divisor);
                pixels[index] = (pixels[index] & ~(0xff << shift)) | (value << shift);
                sum += incoming - outgoing;
                outgoing += channel(line, i + 1, n, shift) - channel(line, i - r, n, shift);
                incoming += channel(line, i + r + 2, n, shift) - channel(line, i + 1, n, shift);
            }
        }
    }

    private static int channel(int[] line, int i, int n, int shift) {
        return (line[Math.max(0, Math.min(n - 1, i))] >>> shift) & 0xff;
    }
}
