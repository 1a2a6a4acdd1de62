/*
 * Renders text as a QR code bitmap and can set it on an ImageView. Every public path ends in
 * encode. encode asks the zxing QRCodeWriter for a bit matrix, can crop that matrix to the code
 * and add a chosen margin, then maps set bits to the foreground colour and clear bits to the
 * background colour in an ARGB_8888 bitmap. The static create and show helpers use a white
 * background, black modules and no margin trimming, with 800 by 800 as the default size. Builder
 * exposes the same settings for a square code.
 */
package com.dalvedor.android.biz.business.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {

    public static Builder of(CharSequence content) {
        return new Builder(content);
    }

    /**
     * Returns null for null or empty content and when encoding throws WriterException, so callers
     * can get null.
     */
    private static Bitmap encode(CharSequence content, int width, int height, int background_color, int foreground_color, int margin) {
        Bitmap image = null;
        if (null != content && !TextUtils.isEmpty(content)) {
            try {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = new QRCodeWriter()
                        .encode(content + "", BarcodeFormat.QR_CODE, width, height, hints);
                // Any margin of 0 or more replaces the encoder's quiet zone with exactly that
                // margin. The bitmap then takes the cropped size plus twice the margin instead of
                // the requested size; for example, bounds 740 wide with margin 10 give 760. A
                // margin of -1 keeps the encoder's output as it is.
                if (margin > -1) {
                    bitMatrix = addMargin(bitMatrix, margin);
                }
                int bitMatrix_width = bitMatrix.getWidth();
                int bitMatrix_height = bitMatrix.getHeight();
                // Row-major order: pixel (x, y) sits at y * width + x, so (3, 2) in an 800-wide
                // matrix is index 1603.
                int[] pixels = new int[bitMatrix_width * bitMatrix_height];
                for (int y = 0; y < bitMatrix_height; y++) {
                    for (int x = 0; x < bitMatrix_width; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * bitMatrix_width + x] = foreground_color;
                        } else {
                            pixels[y * bitMatrix_width + x] = background_color;
                        }
                    }
                }
                image = Bitmap.createBitmap(bitMatrix_width, bitMatrix_height, Bitmap.Config.ARGB_8888);
                // The stride equals the width because the array has no row padding.
                image.setPixels(pixels, 0, bitMatrix_width, 0, 0, bitMatrix_width, bitMatrix_height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return image;
    }

    // Copies the code's enclosing rectangle into a new matrix surrounded by the given margin
    private static BitMatrix addMargin(BitMatrix input, int margin) {
        // getEnclosingRectangle returns left, top, width and height, so the result is the code's
        // bounds plus the margin on each side.
        int doubleMargin = margin * 2;
        int inputWidth = input.getEnclosingRectangle()[2];
        int inputHeight = input.getEnclosingRectangle()[3];
        int resultWidth = inputWidth + doubleMargin;
        int resultHeight = inputHeight + doubleMargin;
        BitMatrix result = new BitMatrix(resultWidth, resultHeight);
        result.clear();
        for (int x = margin; x < resultWidth - margin; x++) {
            for (int y = margin; y < resultHeight - margin; y++) {
                // Shifts each result coordinate back by the margin and forward by the code's left
                // or top offset; for example, margin 10 and left 30 map result x 10 to input x 30.
                if (input.get(x - margin + input.getEnclosingRectangle()[0], y - margin + input.getEnclosingRectangle()[1])) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    // Copies the code's enclosing rectangle into a new matrix without any margin
    private static BitMatrix cropToContent(BitMatrix input) {
        int inputWidth = input.getEnclosingRectangle()[2];
        int inputHeight = input.getEnclosingRectangle()[3];
        BitMatrix result = new BitMatrix(inputWidth, inputHeight);
        result.clear();
        for (int x = 0; x < inputWidth; x++) {
            for (int y = 0; y < inputHeight; y++) {
                if (input.get(input.getEnclosingRectangle()[0] + x, input.getEnclosingRectangle()[1] + y)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    public static Bitmap create(CharSequence content, int width, int height) {
        Bitmap bitmap = null;
        // A margin of -1 leaves the encoder's own quiet zone untouched.
        bitmap = encode(content, width, height, Color.WHITE, Color.BLACK, -1);
        return bitmap;
    }

    public static Bitmap createDefault(CharSequence content) {
        Bitmap bitmap = null;
        bitmap = create(content, 800, 800);
        return bitmap;
    }

    public static void show(String source, int width, int height, ImageView image) {
        // Can set a null bitmap when the content is empty or encoding fails.
        image.setImageBitmap(create(source, width, height));
    }

    public static void show(String source, ImageView image) {
        image.setImageBitmap(createDefault(source));
    }

    /**
     * Defaults match createDefault: white background, black modules, size 800 and margin -1.
     */
    public static class Builder {

        private final CharSequence content;
        private int backgroundColor = Color.WHITE;
        private int foregroundColor = Color.BLACK;
        /**
         * Used for both width and height, so the code is always requested square.
         */
        private int size = 800;
        private int margin = -1;

        public Builder(CharSequence content) {
            this.content = content;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public Bitmap into(ImageView image) {
            // The image can be null; the bitmap is returned either way and is itself null when
            // encode fails or the content is empty.
            Bitmap bitmap = QrCodeUtils.encode(content, size, size, backgroundColor, foregroundColor, margin);
            if (image != null) {
                image.setImageBitmap(bitmap);
            }
            return bitmap;
        }

    }

}
