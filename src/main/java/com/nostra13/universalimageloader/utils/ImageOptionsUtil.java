/*
 * Static factories for Universal Image Loader display options. Every option set shows a
 * placeholder drawable while loading, for an empty URI and on failure. Each one also caches in
 * memory and on disk, decodes as RGB_565 and honours EXIF orientation. The methods differ only in
 * which placeholders they use, how they scale and which displayer they set.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptionsUtil {

    /**
     * One resource id serves as the loading, empty-URI and failure image. ImageScaleType.EXACTLY
     * scales the bitmap down to the target size.
     */
    public static DisplayImageOptions getOptions(int defaultPic) {
        // RGB_565 uses 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888, so
        // transparency in loaded images is lost.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * These options match getOptions(int) except for ImageScaleType.NONE, so the bitmap is decoded
     * at its full size.
     */
    public static DisplayImageOptions getOptionsNoScale(int defaultPic) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE).build();
        return options;
    }


    /**
     * RoundedBitmapDisplayer(20) draws the bitmap with its corners rounded by a 20-pixel radius;
     * all other settings match getOptions(int).
     */
    public static DisplayImageOptions getOptionsCircle(int defaultPic) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(20)).build();
        return options;
    }

    /**
     * The loading placeholder can differ from the image shown for an empty URI or a failed load,
     * which both use imageDefault.
     */
    public static DisplayImageOptions getOptions(int imageOnLoading, int imageDefault) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(imageOnLoading)
                .showImageForEmptyUri(imageDefault).showImageOnFail(imageDefault)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }

    /**
     * These options are the same as getOptions(int); no displayer is set, so the library's default
     * displayer is used.
     */
    public static DisplayImageOptions getOptionsNoFadeIn(int defaultPic) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultPic)
                .showImageForEmptyUri(defaultPic).showImageOnFail(defaultPic)
                .cacheOnDisc(true).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).build();
        return options;
    }
}
