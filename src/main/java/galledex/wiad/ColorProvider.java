package galledex.wiad;

/**
 * Supplies the indicator color drawn for each tab.
 */
public interface ColorProvider {

    /**
     * Returns the color to use for the indicator at the given tab position.
     *
     * @param pos
     *            the current tab position.
     */
    int colorFor(int pos);

}
