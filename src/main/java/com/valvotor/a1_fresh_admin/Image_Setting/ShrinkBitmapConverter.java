/*
 * Reads the image twice through the content resolver: first only its bounds, then its pixels at
 * the chosen sample size.
 */
package com.valvotor.a1_fresh_admin.Image_Setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Decodes a picked image scaled down, by a power of two, until it fits the given size.
 */
public class ShrinkBitmapConverter {

    Context context;

    public ShrinkBitmapConverter(Context context) {
        this.context = context;
    }

    public Bitmap shrinkBitmap(Uri uri, int width, int height) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

        int sampleSize = 1;
        // Doubles until both sides fit. For 4000x3000 into 1000x1000, 4000/2=2000 is still too
        // wide, while 4000/4=1000 and 3000/4=750 both fit, so the size is 4.
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // A fresh stream is opened because the bounds pass has already read the first one.
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
    }
}
