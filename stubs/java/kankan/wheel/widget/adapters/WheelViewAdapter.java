// Stand-in for the android-wheel library (kankan.wheel.widget, not served by any registry): only the members this
// app calls; supplies a WheelView with its item count and the text of each item.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);
}
