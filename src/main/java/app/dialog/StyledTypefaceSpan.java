/*
 * Draws and measures its text with a given Typeface, faking bold or italic when the paint's
 * current typeface has a style the new one lacks.
 */
package app.dialog;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These bits are the styles the old typeface had but tf lacks. An old BOLD_ITALIC with tf
        // NORMAL gives both bits, so bold is faked and the text is skewed by -0.25. A null old
        // typeface counts as NORMAL, so nothing is faked.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring with the same typeface as drawing keeps the laid-out width equal to the drawn
        // width.
        applyTypeface(paint, typeface);
    }
}
