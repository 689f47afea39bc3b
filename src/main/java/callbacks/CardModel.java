/*
 * One generic four-value callback; FontGridAdapter uses it to report a tapped font.
 */
package callbacks;

/** A result handed back with its list, position, value and activity. */
public interface CardModel<A, B, C, D> {

    void onResult(A list, B position, C value, D activity);
}
