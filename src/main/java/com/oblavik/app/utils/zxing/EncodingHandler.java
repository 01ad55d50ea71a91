/*
 * Renders text as a QR code or a Code 128 barcode bitmap with ZXing, encoding the text as UTF-8.
 * Both methods copy ZXing's bit matrix into a row-major pixel array, turning set modules black,
 * then load it into a new ARGB_8888 bitmap. The QR method throws on an encode failure, while the
 * barcode method returns null.
 */
package com.oblavik.app.utils.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
    private static final String CHARSET_NAME = "utf-8";
    private static final int BLACK_COLOR = 0xff000000;

    /**
     * 生成二维码
     */
    public static Bitmap Create2DCode(String str, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, CHARSET_NAME);
        //设置二维码 边框大小
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        // Dimensions are read back from the matrix rather than taken from the request, so the
        // pixel loop matches what the writer produced.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // The index y * width + x lays rows end to end. For width 200, cell (3, 2)
                    // lands at index 403.
                    pixels[y * width + x] = BLACK_COLOR;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成条形码
     */
    public static Bitmap toBarCodeMatrix(String str, Integer width, Integer height) {
        //条形码宽高设置
        width = (width == null || width < 200) ? 200 : width;
        // A null or too-small size is raised to at least 200 by 50. For example, width 150 becomes
        // 200 and height 80 stays 80.
        height = (height == null || height < 50) ? 50 : height;
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            //编码类型
            hints.put(EncodeHintType.CHARACTER_SET, CHARSET_NAME);
            //生成条形码
            BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.CODE_128,
                    width, height, hints);
            width = matrix.getWidth();
            height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Unset modules keep the value 0, which is fully transparent in ARGB, unlike
                    // the white background of the QR code.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = BLACK_COLOR;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
