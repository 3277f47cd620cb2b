/*
 * Scales a bitmap so it covers the requested size and cuts off the overflow along one axis, at a
 * position chosen by the two fractions, as a Glide transformation. transform takes a bitmap of the
 * output size from the pool and cropAndScale draws into it. The pooled bitmap is handed back when
 * cropAndScale did not use it. updateDiskCacheKey feeds Glide a fixed id plus both fractions.
 */
package com.tellavex.sms.ringtone.ui.custom.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import kotlin.jvm.internal.Intrinsics;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crop style transformation. horizontalFraction and verticalFraction are 0..1 fractions
 * that place the image along whichever axis overflows.
 */
public final class CropImageTransformation extends BitmapTransformation {

    /**
     * Fixed at construction, so the cache key and the drawing always use the same values.
     */
    private final float horizontalFraction;
    private final float verticalFraction;

    /**
     * UTF-8 bytes of a fixed id string, built once when the class loads and written first into
     * every disk cache key.
     */
    private static final byte[] ID_BYTES;

    static {
        Charset charSet = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(charSet, "Charset.forName(\"UTF-8\")");
        String realID = "com.tellavex.sms.ringtone.ui.custom.cropimage.CustomCropImage";
        byte[] idBytes = realID.getBytes(charSet);
        Intrinsics.checkNotNullExpressionValue(idBytes, "(this as java.lang.String).getBytes(charset)");
        ID_BYTES = idBytes;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // The id goes in first, then eight bytes holding the two floats, four each, horizontal
        // before vertical.
        messageDigest.update(ID_BYTES);
        // The fractions place the crop, so images cropped at other places get other keys.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(horizontalFraction).putFloat(verticalFraction).array());
    }


    /**
     * Returns null for a null source, and the source itself when it already has the target size.
     * Otherwise it draws a scaled, shifted copy into inBitmap, or into a new bitmap when inBitmap
     * is null.
     */
    private final Bitmap cropAndScale(Bitmap inBitmap, Bitmap toCrop, int cropWidth, int cropHeight,
                                      float horizontalFraction, float verticalFraction) {

        if (toCrop == null) {
            return null;
        } else if (toCrop.getWidth() == cropWidth && toCrop.getHeight() == cropHeight) {
            return toCrop;
        } else {
            // The fractions place the scaled image along the overflowing axis, as a share of the overflow
            float dx = 0.0F;
            float dy;
            float scale;
            Matrix matrix = new Matrix();
            // Cross-multiplying compares aspect ratios without division. For example, 200x100
            // cropped to 100x100 gives 20000 > 10000, so the source is wider. Then scale = 1 and
            // dx = -100 * horizontalFraction, so 0.5 shifts by -50 and centres it.
            if (toCrop.getWidth() * cropHeight > cropWidth * toCrop.getHeight()) {
                scale = (float) cropHeight / (float) toCrop.getHeight();
                dx = ((float) cropWidth - (float) toCrop.getWidth() * scale) * horizontalFraction;
                dy = 0.0F;
            } else {
                // For a taller or equally shaped source, this scales to the target width and
                // shifts vertically. For example, 100x200 cropped to 100x100 gives scale 1 and dy
                // = -100 * verticalFraction, so 0.5 shifts up by 50 while dx stays 0.
                scale = (float) cropWidth / (float) toCrop.getWidth();
                dy = ((float) cropHeight - (float) toCrop.getHeight() * scale) * verticalFraction;
            }
            // Scaling is set first and the translation added after it, so dx and dy are in output
            // pixels; both get a further half-pixel offset.
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx + 0.5F, dy + 0.5F);
            Bitmap result;
            if (inBitmap != null) {
                result = inBitmap;
            } else {
                Bitmap.Config config = getSafeConfig(toCrop);
                Intrinsics.checkNotNull(config);
                result = Bitmap.createBitmap(cropWidth, cropHeight, config);
                Intrinsics.checkNotNullExpressionValue(result, "Bitmap.createBitmap(widt\u2026 getSafeConfig(toCrop)!!)");
            }

            // Carries the source's has-alpha setting over to the result so transparency survives
            // the copy.
            TransformationUtils.setAlpha(toCrop, result);
            (new Canvas(result)).drawBitmap(toCrop, matrix, new Paint(TransformationUtils.PAINT_FLAGS));
            return result;
        }

    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        Intrinsics.checkNotNullParameter(bitmapPool, "pool");
        Intrinsics.checkNotNullParameter(toTransform, "toTransform");
        Bitmap inBitmap;
        Bitmap transformed;
        // A null source config falls back to ARGB_8888, the same fallback getSafeConfig uses.
        inBitmap = bitmapPool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(inBitmap, "pool[outWidth, outHeight\u2026 Bitmap.Config.ARGB_8888]");
        transformed = cropAndScale(inBitmap, toTransform, outWidth, outHeight, this.horizontalFraction, this.verticalFraction);
        // The pooled bitmap is returned only when cropAndScale did not draw into it, as when the
        // source already had the output size; otherwise it is the result and stays in use.
        if (!Intrinsics.areEqual(inBitmap, transformed)) {
            bitmapPool.put(inBitmap);
        }

        return transformed;
    }


    /**
     * Bitmap.getConfig can return null, and ARGB_8888 is used then.
     */
    private final Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    /**
     * Context must be non-null but is not kept; only the two fractions are stored.
     */
    public CropImageTransformation(Context context, float horizontalFraction, float verticalFraction) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.horizontalFraction = horizontalFraction;
        this.verticalFraction = verticalFraction;
    }
}
