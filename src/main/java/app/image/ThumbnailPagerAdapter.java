/*
 * Supplies a ViewPager with one ShapeImageView per thumbnail id and reports taps to a
 * ResourceSelectListener. instantiateItem builds each page, adds it to the pager and wires its
 * click handler; destroyItem removes it again. The page view itself is the key that
 * instantiateItem returns, which is why isViewFromObject compares by identity.
 */
package app.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.collage.ShapeImageView;
import app.listener.ResourceSelectListener;

import java.util.Vector;

/**
 * One page per thumbnail. A tap reports the item's resource: resources[position] when resources
 * are given, the thumbnail itself otherwise.
 */
public class ThumbnailPagerAdapter extends PagerAdapter {

    private int[] thumbnails;
    private int[] resources;
    private ResourceSelectListener listener;

    /**
     * context, viewList and the flag are not kept; only the thumbnails and resources are used.
     */
    public ThumbnailPagerAdapter(Context context, Vector<View> viewList, int[] thumbnails, int[] resources, boolean flag) {
        this.thumbnails = thumbnails;
        // Both arrays are indexed by page position, so a given resources array is read at every
        // position below thumbnails.length.
        this.resources = resources != null ? resources : thumbnails;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object view) {
        ((ViewPager) parent).removeView((View) view);
    }

    @Override
    public int getCount() {
        // The page count follows thumbnails alone.
        return this.thumbnails.length;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fifth of the pager's width, so five thumbnails are in view at once.
        return .2f;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        ShapeImageView view = new ShapeImageView(parent.getContext());
        view.loadBitmap(this.thumbnails[position], parent.getWidth(), parent.getHeight());
        ((ViewPager) parent).addView(view);
        // The listener is read at tap time, not when the page is built, so setListener also
        // reaches pages that already exist; with no listener a tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResourceSelected(resources[position]);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void setListener(ResourceSelectListener l) {
        this.listener = l;
    }
}
