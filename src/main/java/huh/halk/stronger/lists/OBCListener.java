/*
 * Receives an item's adapter position on image or rocket-icon taps.
 */
package huh.halk.stronger.lists;

public interface OBCListener {
    void onWholeItemCL (int i);
    void onlyOnHeartCL (int i);
}
