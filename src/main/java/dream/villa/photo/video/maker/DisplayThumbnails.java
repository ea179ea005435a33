/*
 * Two static lists shared between screens; SelectionListNew clears and refills them together, so
 * index i names the same image in both.
 */
package dream.villa.photo.video.maker;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The chosen images, at working size and as thumbnails; the same index is the same image.
 */
public class DisplayThumbnails {

    public static ArrayList<Bitmap> actualBitmapList = new ArrayList<>();
    public static ArrayList<Bitmap> thumbnailBitmapList = new ArrayList<>();
}
