/*
 * Draws its image clipped to a rectangle, a rounded rectangle or an oval. When onDraw finds a
 * BitmapDrawable whose bitmap is not the cached one, createShapedBitmap paints a white shape into
 * a new bitmap the size of the source. It then draws the source over that shape in SRC_IN mode, so
 * only pixels inside the shape remain, and the result replaces the view's drawable. On the next
 * pass onDraw finds that bitmap already cached and lets ImageView draw it. The shape and the radii
 * are read only while a mask is being built.
 */
package com.oblavik.app.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("WeakerAccess")
public class ShapeImageView extends ImageView{

    //矩形
    public static final int RECTANGLE = 0;
    //圆角矩形
    public static final int ROUND_RECTANGLE = 1;
    //圆形
    public static final int CIRCLE = 2;

    private Context context;

    //当前View缓存的创建而来的Bitmap, 目的在于保存当前View对应于当前资源的Bitmap
    private Bitmap cachedBitmap = null;

    //当前图片的来源
    private BitmapDrawable sourceDrawable = null;

    //当前View宽度
    private int viewWidth;
    //当前View高度
    private int viewHeight;

    //默认情况下为圆角矩形
    private int shape = ROUND_RECTANGLE;

    //默认圆角矩形角度
    private static final int DEFAULT_RADIUS_X = 10;
    private static final int DEFAULT_RADIUS_Y = DEFAULT_RADIUS_X;
    private int radiusX = DEFAULT_RADIUS_X;
    private int radiusY = DEFAULT_RADIUS_Y;

    //设定SRC_IN模式的图层混合
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    //设置抗锯齿
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ShapeImageView(Context context) {
        super(context);
        this.context = context;
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public int getShape() {
        return shape;
    }

    /**
     * Takes effect the next time a mask is built, which happens when onDraw sees a bitmap other
     * than the cached one.
     */
    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getRadiusX() {
        // Reports 0 for any shape other than ROUND_RECTANGLE, while the stored radii are kept.
        return shape == ROUND_RECTANGLE ? radiusX : 0;
    }

    public int getRadiusY() {
        return shape == ROUND_RECTANGLE ? radiusY : 0;
    }

    public void setRadius(int radiusX, int radiusY){
        // Ignored unless the shape is already ROUND_RECTANGLE, so call setShape first. Values are
        // in view pixels and are scaled to source pixels when the mask is drawn.
        if (shape == ROUND_RECTANGLE) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }
    }

    /**
     * Returns a new bitmap and only reads srcBitmap; width and height are used solely to scale the
     * corner radii.
     */
    private Bitmap createShapedBitmap(int width, int height, Bitmap srcBitmap, int shape) {

        int srcBitmapWidth = srcBitmap.getWidth();
        int srcBitmapHeight = srcBitmap.getHeight();

        // Mask and result share one bitmap sized to the source rather than the view, so the shaped
        // image keeps the source's resolution.
        Bitmap maskBitmap = Bitmap.createBitmap(srcBitmapWidth, srcBitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(maskBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the mask's alpha matters to SRC_IN, so opaque white keeps every source pixel inside
        // the shape at full strength.
        paint.setColor(Color.parseColor("#ffffffff"));

        // Source pixels per view pixel: a 400x300 source in a 200x150 view gives 2.0 on both axes.
        float scaleX = srcBitmapWidth * 1.0f / (width * 1.0f);
        float scaleY = srcBitmapHeight * 1.0f / (height * 1.0f);

        //1.画遮罩
        canvas.setDrawFilter(drawFilter);
        // Any other shape value draws no mask, and SRC_IN over the still transparent bitmap then
        // leaves the result fully transparent.
        switch (shape){
            case RECTANGLE:
                //矩形画满整个遮罩
                canvas.drawRect(0, 0, srcBitmapWidth, srcBitmapHeight, paint);
                break;
            case ROUND_RECTANGLE:
                //根据相应比例确定角弧度
                RectF rect = new RectF(0, 0, srcBitmapWidth, srcBitmapHeight);
                // Converts the radii to source pixels: with scaleX 2.0 and radiusX 10, the corner
                // spans 20 bitmap pixels.
                canvas.drawRoundRect(rect, scaleX * radiusX, scaleY * radiusY, paint);
                break;
            case CIRCLE:
                RectF oval = new RectF(0, 0, srcBitmapWidth, srcBitmapHeight);
                canvas.drawOval(oval, paint);
                break;
        }

        //2.取相交区域
        paint.setXfermode(xfermode);

        //3.画入原图
        RectF dstRect = new RectF(0, 0, srcBitmapWidth, srcBitmapHeight);
        // With SRC_IN the source survives only where the mask is opaque and takes on the mask's
        // alpha, so anti-aliased edges fade out. The null source rect means the whole source, and
        // dstRect has the same size, so nothing is scaled.
        canvas.drawBitmap(srcBitmap, null, dstRect, paint);
        paint.setXfermode(null);

        return maskBitmap;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        // Drawables of any other type, or no drawable, are drawn by ImageView unchanged.
        if ((getDrawable() instanceof BitmapDrawable) && (getDrawable()) != null) {

            //判断资源是否和缓存的资源相同
            sourceDrawable = (BitmapDrawable) getDrawable();
            // After the setImageDrawable call below, the drawable's bitmap is cachedBitmap itself.
            // This branch therefore runs once per new source, and the following pass falls through
            // to super.onDraw.
            if (!sourceDrawable.getBitmap().equals(cachedBitmap)) {
                viewWidth = getWidth();
                viewHeight = getHeight();

                // The size is read here on each rebuild, so the radius scale follows the view's
                // current width and height.
                cachedBitmap = createShapedBitmap(viewWidth, viewHeight, sourceDrawable.getBitmap(), shape);
                BitmapDrawable roundDrawable = new BitmapDrawable(cachedBitmap);
                setImageDrawable(roundDrawable);
                // Nothing is drawn on this pass; setImageDrawable requests a redraw, and that
                // redraw shows the shaped bitmap.
                return;
            }
        }
        super.onDraw(canvas);
    }
}
