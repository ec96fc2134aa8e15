/*
 * The callback an adapter invokes with the chosen item and its position.
 */
package app.base;

/** Told when the user selects an item of an adapter; position is the adapter position. */
public interface ItemListener<T> {
    void onItemSelected(T item, int position);
}
