/*
 * Static resource-id arrays that list, in order, the items of each editor picker, plus a colour
 * list and a share message. The arrays are shared and mutable, so writing an element at runtime
 * changes what every reader sees.
 */
package app.util;

import com.renlazo.manhairstyle.R;

/**
 * The items each editor picker shows, the hair colours and the share text.
 */
public class StyleConstants {

    /**
     * Each style, sticker and frame list holds three entries, so a pager over one of them has
     * three pages.
     */
    public static final int[] MEN_STYLE_THUMBNAILS = {R.drawable.men_style1, R.drawable.men_style2, R.drawable.men_style3};

    public static final int[] WOMEN_STYLE_THUMBNAILS = {R.drawable.women_style1, R.drawable.women_style2, R.drawable.women_style3};

    public static final int[] BEARD_STYLE_THUMBNAILS = {R.drawable.beard_style1, R.drawable.beard_style2, R.drawable.beard_style3};

    public static final int[] STICKER_THUMBNAILS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3};

    public static final int[] BACKGROUND_THUMBNAILS = {R.drawable.b0, R.drawable.hs_edit_backgrond_none,
            R.drawable.b_camera, R.drawable.b_gallery, R.drawable.b1, R.drawable.b2, R.drawable.b3};

    public static final int[] FRAME_THUMBNAILS = {R.drawable.f0, R.drawable.f1, R.drawable.f2};

    public static final int[] HAIR_COLORS = {0xff000000, 0xff5a3825, 0xffa0522d, 0xffe6be8a, 0xffb22222, 0xff808080};

    public static final String SHARE_TEXT = "Made with Man Hair Style: https://play.google.com/store/apps/details?id=com.renlazo.manhairstyle";
}
