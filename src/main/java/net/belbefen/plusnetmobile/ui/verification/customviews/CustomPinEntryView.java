package net.belbefen.plusnetmobile.ui.verification.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.verification.click.PinEntryClickListener;

/**
 * The one-time code field. Its own click listener keeps the cursor at the end of the code; a
 * listener set from outside is kept in clickListener and called after that.
 */
public class CustomPinEntryView extends AppCompatEditText {

    public View.OnClickListener clickListener;

    public CustomPinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new PinEntryClickListener(this));
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
