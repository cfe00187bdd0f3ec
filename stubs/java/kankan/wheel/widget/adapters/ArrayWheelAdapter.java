// Stand-in for the android-wheel library (kankan.wheel.widget, not served by any registry): only the members this
// app calls; shows the items of an array, each as its toString() text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    /** The context is accepted for the library's signature; the wheel draws the text itself, so it is not needed. */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
