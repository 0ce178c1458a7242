/*
 * Single-line, horizontally centred text view that shrinks its font in 1-pixel steps until the
 * text fits between its paddings, stopping at 5 pixels. It refits whenever the text or the width
 * changes, and each refit starts again from the size captured at construction.
 */
package com.renrotix.app.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文本控件，文字超出宽度时缩小字号
 * */
public class FitWidthTextView extends AppCompatTextView {

    private TextPaint mTextPaint;
    /**
     * 最小文字大小
     */
    private float mMinTextSize = 5;

    public void initAttribute() {
        mTextPaint = new TextPaint();
        mTextPaint.set(this.getPaint());
        // mTextSize starts at 0, so only the first call records the size, and later refits never
        // start from a size that was already shrunk.
        if (mTextSize <= 0) {
            mTextSize = getTextSize();
        }
    }

    private float mTextSize;

    public FitWidthTextView(Context context) {
        super(context);
        setGravity(getGravity() | Gravity.CENTER_HORIZONTAL);
        setLines(1);
        initAttribute();
    }

    public FitWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(getGravity() | Gravity.CENTER_HORIZONTAL);
        setLines(1);
        initAttribute();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore, final int lengthAfter) {
        refitText(text.toString(), this.getWidth());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    private void refitText(String text, int textWidth) {
        // Before the first layout the width is 0, so nothing is measured then.
        if (textWidth <= 0) {
            return;
        }
        int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        float threshold = 1.0f;
        float size = mTextSize;
        mTextPaint.setTextSize(size);
        while (mTextPaint.measureText(text) > targetWidth) {
            size -= threshold;
            if (size <= mMinTextSize) {
                size = mMinTextSize;
                break;
            }
            mTextPaint.setTextSize(size);
        }
        // TextView.setTextSize takes sp, so the pixel size is divided by scaledDensity; for
        // example, 30 px at scaledDensity 3 gives 10 sp.
        this.setTextSize(pxTosp(getContext(), size));
    }

    private float pxTosp(Context context, float fontSize) {
        return fontSize / context.getResources().getDisplayMetrics().scaledDensity;
    }

}
