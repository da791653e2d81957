package com.renlazo.manhairstyle;

/**
 * The attribute sets of the custom views, declared in res/values/attrs.xml.
 */
public final class StyleableIds {

    /** Index 0: the font's asset path. */
    public static final int[] MyCustomTextView = R.styleable.MyCustomTextView;

    /** Index 1: the colour. */
    public static final int[] DialogSelectColorView = R.styleable.DialogSelectColorView;
}
