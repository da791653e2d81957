/*
 * Feeds a ViewPager one page per color. Each page is a ShapeImageView loaded from the image style
 * and tinted with that color. Each page is a fifth of the pager's width. Tapping a page reports
 * its color to the listener, but a click handler is attached only if a listener was set before
 * that page was created.
 */
package com.renlazo.manhairstyle;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listener.ResourceSelectListener;

import app.collage.ShapeImageView;

import java.util.Vector;

public class ColorPagerAdapter extends PagerAdapter {


    private int[] colors;
    private int imageStyle;
    private ResourceSelectListener listener;

    public ColorPagerAdapter(Context context, Vector<View> viewList, final int[] colors, int imageStyle) {
        this.colors = colors;
        this.imageStyle = imageStyle;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object view) {
        ((ViewPager) parent).removeView((View) view);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    @Override
    public float getPageWidth(int position) {
        // 0.2 of the pager width per page, so five pages fit across.
        return .2f;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        ShapeImageView view = new ShapeImageView(parent.getContext());
        view.loadBitmap(this.imageStyle, parent.getWidth(), parent.getHeight());
        ((ViewPager) parent).addView(view);
        // With an added value of 0, each channel is multiplied by the color's channel: white
        // pixels take the color exactly and black stays black.
        view.setColorFilter(new LightingColorFilter(this.colors[position], 0));
        // Pages created before setListener get no click handler.
        if (this.listener != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onResourceSelected(colors[position]);
                }
            });
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page object is its own view, so identity is the match.
        return view == obj;
    }

    public void setListener(ResourceSelectListener l) {
        this.listener = l;
    }
}
