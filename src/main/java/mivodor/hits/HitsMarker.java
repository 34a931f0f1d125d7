/*
 * Declares an empty package-private class with no fields or methods.
 */
package mivodor.hits;

class HitsMarker {
}
