/*
 * Declares an empty package-private class with no members.
 */
package mivodor.adverts;

class Placeholder {
}
