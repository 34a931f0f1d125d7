/*
 * Cycles a fixed colour list by tab position: with three colours, position 4 gets index 1.
 */
package galledex.wiad;

class ColorPalette implements ColorProvider {

    private int[] colors;

    @Override
    public final int colorFor(int position) {
        return colors[position % colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }

}
