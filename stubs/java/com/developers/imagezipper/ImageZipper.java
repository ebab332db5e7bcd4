// Stand-in for ImageZipper (com.developers.imagezipper), written from the app's callers:
// new ImageZipper(context).setQuality(q).compressToFile(file) returns a new, smaller file or throws
// IOException. The image is scaled down to fit 1280 px on its longer side and saved as a JPEG at the
// given quality in the app's cache; the source file is left as it is.
package com.developers.imagezipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageZipper {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private int quality = 80;

    public ImageZipper(Context context) {
        this.context = context;
    }

    public ImageZipper setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public File compressToFile(File imageFile) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not a readable image: " + imageFile);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) throw new IOException("Not a readable image: " + imageFile);

        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }

        String name = imageFile.getName();
        int dot = name.lastIndexOf('.');
        File dir = new File(context.getCacheDir(), "imagezipper");
        dir.mkdirs();
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                throw new IOException("Could not write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
