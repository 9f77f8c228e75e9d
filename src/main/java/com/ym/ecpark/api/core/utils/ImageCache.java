/*
 * Maps URLs to bitmaps with weakly held keys, so an entry can disappear once no other reference to
 * its URL string remains. isFull reports more than 30 entries but nothing here evicts any, and the
 * urls list is only exposed for callers to fill.
 */
package com.ym.ecpark.api.core.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 图片缓存
 */
public class ImageCache extends WeakHashMap<String, Bitmap> {
    private List<String> urls = new ArrayList<String>();

    //判断URL对应的图片是否已缓存
    public boolean isCached(String url) {
        // Checks both conditions because a key may be present with a null bitmap.
        return this.containsKey(url) && this.get(url) != null;
    }


    //判断缓存中保存数量是否超过30
    public boolean isFull() {
        return this.size() > 30;
    }

    public List<String> getUrls() {
        return urls;
    }
}
