/*
 * Empty package-private class with no members, its unused warnings suppressed by annotation.
 */
package galledex.wiad;

@SuppressWarnings("unused")
class UnusedMarker {
}
