// Stand-in for the TSnackbar library (not served by any registry here): a design-library Snackbar
// coloured by a Prompt, shown at the top for APPEAR_FROM_TOP_TO_DOWN.
package com.trycatch.mysnackbar;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a design-library Snackbar that moves to the top only under FrameLayout parameters; a
 * prompt sets just its background and white text.
 */
public class TSnackbar {
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;
    public static final int APPEAR_FROM_TOP_TO_DOWN = 0;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public static TSnackbar make(View view, CharSequence text, int duration, int direction) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (direction == APPEAR_FROM_TOP_TO_DOWN && params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
        }
        return new TSnackbar(snackbar);
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        View view = snackbar.getView();
        view.setBackgroundColor(prompt.color);
        ((TextView) view.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(Color.WHITE);
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
