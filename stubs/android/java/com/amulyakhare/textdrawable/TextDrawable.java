// Stand-in for com.amulyakhare.textdrawable.TextDrawable (the TextDrawable library).
// This is NOT the real library: it is a small local replacement written from this app's calls,
// because the library is not served by any registry. Only what the app uses is here.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Draws short text centred in white on a rounded rectangle with a darker border. */
public class TextDrawable extends Drawable {
    private final String text;
    private final int radius;
    private final int borderWidth;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int radius, int borderWidth) {
        this.text = text == null ? "" : text;
        this.radius = radius;
        this.borderWidth = borderWidth;
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(darker(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF box = new RectF(b);
        canvas.drawRoundRect(box, radius, radius, fillPaint);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            RectF inner = new RectF(box.left + half, box.top + half, box.right - half, box.bottom - half);
            canvas.drawRoundRect(inner, radius, radius, borderPaint);
        }
        textPaint.setTextSize(Math.min(b.width(), b.height()) / 2f);
        float y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, b.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Here the alpha reaches all three paints, whereas the library's setAlpha and
        // setColorFilter change only the text paint.
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static int darker(int color) {
        // Each channel is scaled by 0.8 and the alpha is kept, whereas the library's darker border
        // shade scales by 0.9 and builds an opaque colour with Color.rgb.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * 0.8f),
                (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f));
    }

    /** Covers the chain builder().beginConfig().withBorder(n).endConfig().buildRoundRect(...). */
    public static class Builder {
        private int borderWidth;

        Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int thickness) {
            this.borderWidth = thickness;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(text, color, radius, borderWidth);
        }
    }
}
