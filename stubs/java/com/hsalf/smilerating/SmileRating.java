// Stand-in for SmileRating: a plain row of five named choices (TERRIBLE..GREAT); a tap selects one and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Builds five plain Buttons, where a child's index equals its smiley constant, instead of the
 * library's drawn and animated smiley faces; a selection shows only as each button's selected
 * state.
 */
public class SmileRating extends LinearLayout {

    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int smiley = TERRIBLE; smiley <= GREAT; smiley++) {
            final int choice = smiley;
            Button button = new Button(context);
            button.setText(NAMES[smiley]);
            button.setOnClickListener(v -> select(choice));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setNameForSmile(int smiley, String title) {
        ((Button) getChildAt(smiley)).setText(title);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = TERRIBLE; i <= GREAT; i++) {
            getChildAt(i).setSelected(i == smiley);
        }
        if (listener != null) {
            listener.onSmileySelected(smiley, reselected);
        }
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
