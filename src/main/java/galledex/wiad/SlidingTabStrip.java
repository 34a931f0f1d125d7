/*
 * Lays out tab views in a row and draws a coloured indicator bar under the selected one, plus a
 * full-width bottom border. Page listeners call setIndicatorPosition with the current page and
 * scroll fraction. onDraw then slides the bar between the current and next tab and blends their
 * colours. Colours come from a caller-supplied ColorProvider when one is set, otherwise from the
 * built-in ColorPalette.
 */
package galledex.wiad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private final int bottomBorderThickness;
    private final Paint borderPaint;

    private final int indicatorThickness;
    private final Paint indicatorPaint;

    private final int dividerColor;

    /**
     * Index of the page the pager is on or scrolling away from; onDraw reads the child at this
     * index, so it must be a valid tab index.
     */
    private int selectedPosition;
    /**
     * Fraction, from 0 toward 1, of the way to the next tab.
     */
    private float positionOffset;

    private ColorProvider customColorizer;
    private final ColorPalette defaultColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        // 0x26 is 38 of 255, so the border uses the theme foreground colour at about 15 percent
        // opacity.
        final byte defaultBottomBorderColorAlpha = 0x26;
        dividerColor = withAlpha(themeForegroundColor, defaultBottomBorderColorAlpha);

        defaultColorizer = new ColorPalette();
        defaultColorizer.setColors(new int[]{0xFF33B5E5});

        bottomBorderThickness = (int) (0.0F * density);
        borderPaint = new Paint();
        borderPaint.setColor(dividerColor);

        // 3 dp converted to pixels, for example 6 px at density 2.
        indicatorThickness = (int) (3.0F * density);
        indicatorPaint = new Paint();
    }

    private static int withAlpha(int baseColor, byte alpha) {
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    /**
     * ratio weights color1 and the remainder goes to color2; alpha is dropped, so the result is
     * opaque. With ratio 0.25, reds of 200 and 100 give 200*0.25 + 100*0.75 = 125.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setIndicatorPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(ColorProvider colorProvider) {
        customColorizer = colorProvider;
        invalidate();
    }

    /**
     * Clears any custom colorizer so that the given colours, cycled by position, take effect.
     */
    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int tabCount = getChildCount();
        int indicatorLeft = -1;
        int indicatorRight = -1;

        final ColorProvider colorizer = (customColorizer != null) ? customColorizer : defaultColorizer;

        if (tabCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            indicatorLeft = selectedTitle.getLeft();
            indicatorRight = selectedTitle.getRight();

            int color = colorizer.colorFor(selectedPosition);

            // Applies only while moving toward an existing next tab. Edges move linearly, so lefts
            // of 0 and 100 at offset 0.5 give 50, and differing colours are mixed with the next
            // tab weighted by the offset.
            if ((positionOffset > 0f) && (selectedPosition < (getChildCount() - 1))) {
                int nextColor = colorizer.colorFor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, positionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                indicatorLeft = (int) ((positionOffset * nextTitle.getLeft()) + ((1.0f - positionOffset) * indicatorLeft));
                indicatorRight = (int) ((positionOffset * nextTitle.getRight()) + ((1.0f - positionOffset) * indicatorRight));
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(indicatorLeft, height - indicatorThickness, indicatorRight,
                    height, indicatorPaint);
        }

        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, borderPaint);
    }

}
