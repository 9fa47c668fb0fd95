/*
 * Image view that is kept square: its measured height is always set to the width the layout
 * allows, whatever height was asked for.
 */
package com.dalbeto.britishradio.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView{
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec's size for EXACTLY and AT_MOST, and the suggested minimum
        // width for UNSPECIFIED.
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size,size);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is passed as the new height, so the base class sees the same square that
        // onMeasure set.
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
