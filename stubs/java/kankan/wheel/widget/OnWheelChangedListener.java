// Stand-in for the android-wheel library (kankan.wheel.widget, not served by any registry): only the members this
// app calls; told by a WheelView whenever its current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    /** The wheel's current item moved from index oldValue to index newValue. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
