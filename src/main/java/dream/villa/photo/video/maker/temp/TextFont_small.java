/*
 * A text view that swaps its typeface for a font loaded from the app's assets whenever it is built
 * with XML attributes; an instance built from code with only a context keeps the default typeface.
 */
package dream.villa.photo.video.maker.temp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import dream.villa.photo.video.maker.R;

public class TextFont_small extends AppCompatTextView {

    public TextFont_small(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFont_small(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont_small(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            String fontName = "TCM_____.TTF";
            // Each instance creates its own Typeface from the asset file rather than sharing one.
            Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(myTypeface);
            a.recycle();
        }
    }
}
