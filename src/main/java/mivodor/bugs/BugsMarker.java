/*
 * Declares an empty package-private class with no fields or methods.
 */
package mivodor.bugs;

class BugsMarker {
}
