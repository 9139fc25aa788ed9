// Stand-in for SpinKit's Sprite base class: a plain, still drawable of a few white dots or squares in a row.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int count;
    private final boolean round;

    protected Sprite(int count, boolean round) {
        this.count = count;
        this.round = round;
        paint.setColor(Color.WHITE);
    }

    /**
     * Draws count still shapes centred in equal cells (width 120, count 3: cells of 40, radius
     * 16), where SpinKit's sprites animate.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cell = bounds.width() / (float) count;
        float radius = Math.min(cell, bounds.height()) * 0.4f;
        for (int i = 0; i < count; i++) {
            float x = bounds.left + cell * i + cell / 2;
            float y = bounds.exactCenterY();
            if (round) {
                canvas.drawCircle(x, y, radius, paint);
            } else {
                canvas.drawRect(x - radius, y - radius, x + radius, y + radius, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
