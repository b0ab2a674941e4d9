/*
 * Loads URLs into ImageViews with Glide, either plainly, with a placeholder, or center-cropped
 * with rounded corners whose radius is given in dp.
 */
package com.example.infoxmed_android.utile;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        // placeholder is a drawable resource id shown until the image arrives.
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Cropped to the view, corners rounded by 8dp.
     */
    public static void loadRoundCircleImage(Context context, String url, ImageView imageView) {
        loadRounded(context, url, imageView, 8);
    }

    /**
     * Cropped to the view, corners rounded by 3dp.
     */
    public static void loadRoundCircleImagethere(Context context, String url, ImageView imageView) {
        loadRounded(context, url, imageView, 3);
    }

    /**
     * The radius is turned into pixels for this screen; e.g. 8dp at density 2 becomes 16 px.
     * CenterCrop runs first, so the corners round the cropped image.
     */
    private static void loadRounded(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(PixelUtil.dip2px(context, radiusDp)))
                .into(imageView);
    }
}
