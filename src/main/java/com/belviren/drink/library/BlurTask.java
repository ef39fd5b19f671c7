/*
 * Blurs a bitmap off the main thread. setParams stores a quarter-size mutable copy of the image.
 * execute blurs that copy in a new thread with a horizontal then a vertical box blur, and the
 * listener receives the result on the main thread.
 */
package com.belviren.drink.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * 毛玻璃效果：在后台线程模糊图片的缩小副本，在主线程回调结果。同一实例可多次 execute
 */
public class BlurTask {
    /**
     * Each side is divided by 4 and kept at least 1, so 1080x1920 becomes 270x480 and a 3x3 image
     * becomes 1x1.
     */
    private static final int SCALE = 4;

    private BlurListener listener;
    private Bitmap source;
    private int radius;

    public interface BlurListener {
        void onBlurred(Bitmap bitmap);
    }

    /**
     * 立即复制原图（调用方会在回调中释放原图）
     */
    public void setParams(BlurListener listener, Context context, Bitmap bitmap, int radius) {
        this.listener = listener;
        this.radius = radius;
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        // The copy is mutable because blur writes pixels back into it with setPixels.
        this.source = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
    }

    public void execute() {
        // The fields are copied into locals so a later setParams doesn't affect a blur that is
        // already running.
        final BlurListener blurListener = listener;
        final Bitmap bitmap = source;
        final int r = radius;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = blur(bitmap, r);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        blurListener.onBlurred(result);
                    }
                });
            }
        }).start();
    }

    /**
     * 横向、纵向各做一次均值模糊
     */
    private static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // The second call swaps length with lines and swaps the two steps, so the same loop runs
        // along columns, from temp back into pixels.
        boxBlur(pixels, temp, w, h, radius, 1, w);
        boxBlur(temp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做均值模糊：每行 length 个像素，相邻像素间隔 step，行首间隔 lineStep
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges: with radius 2, pixel 0 averages 3 pixels and
                // inner pixels average 5; a negative radius would leave count at 0.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Integer division rounds each channel's average down before the channels are
                // packed back together.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
