/*
 * Glide target for an ImageView that switches the view to CENTER_INSIDE while the placeholder or
 * the error drawable is shown, so those small icons are not cropped by the view's fixed size.
 * After that it hands each event on to the parent target, which does the actual display.
 */
package com.quanovex.devframework.ui.widget.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 *
 * 加载图片的时候设置CENTER_INSIDE
 * 否则时ImageView的固定大小，图片被截取
 *
 */
public class CommonScaleImageViewTarget extends GlideDrawableImageViewTarget {

    public CommonScaleImageViewTarget(ImageView view) {
        super(view);
    }

    public CommonScaleImageViewTarget(ImageView view, int animationId) {
        super(view, animationId);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        getView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
        // The current drawable, normally the placeholder, is cleared before the parent sets the
        // loaded image; this target never changes the scale type back after the earlier callbacks.
        getView().setImageDrawable(null);
        super.onResourceReady(resource, animation);
    }
}
