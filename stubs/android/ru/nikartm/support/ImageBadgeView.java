/* Stand-in for ImageBadgeView of ru.nikartm:image-support (not served by any registry here):
 * an ImageView that draws its count as a red badge with white digits at its top right corner. */
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageBadgeView extends ImageView {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes are not read and the colours are fixed, while the library's view takes the
     * badge value and colours from XML.
     */
    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setColor(0xFFD32F2F);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setFakeBoldText(true);
    }

    public void setBadgeValue(int badgeValue) {
        this.badgeValue = badgeValue;
        invalidate();
    }

    public int getBadgeValue() {
        return badgeValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeValue <= 0) return;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() - radius, cy = radius;
        canvas.drawCircle(cx, cy, radius, circle);
        String label = badgeValue > 99 ? "99+" : String.valueOf(badgeValue);
        text.setTextSize(radius * (label.length() > 2 ? 0.8f : 1.1f));
        canvas.drawText(label, cx, cy - (text.descent() + text.ascent()) / 2, text);
    }
}
