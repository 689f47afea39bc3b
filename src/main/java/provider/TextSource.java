/*
 * A single-method supplier; callers must check getText for null.
 */
package provider;

/** Gives a text, or null when there is none. */
public interface TextSource {

    String getText();
}
