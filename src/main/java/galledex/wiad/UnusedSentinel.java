/*
 * Empty package-private class; its annotation silences the unused and weaker-access inspections.
 */
package galledex.wiad;

@SuppressWarnings({"WeakerAccess", "unused"})
class UnusedSentinel {
}
