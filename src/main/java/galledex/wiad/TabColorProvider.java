/*
 * Returns the same tabsScrollColor resource colour for every tab position, read through
 * MainActivity's resources.
 */
package galledex.wiad;

class TabColorProvider implements ColorProvider{
    final MainActivity owner;

    TabColorProvider(MainActivity newActivity){
        owner= newActivity;
    }

    @Override
    public int colorFor(int position) {
        return owner.getResources().getColor(R.color.tabsScrollColor);
    }
}
