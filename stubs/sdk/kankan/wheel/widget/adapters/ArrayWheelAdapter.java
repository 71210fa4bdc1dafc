package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for the android-wheel widget: the items of a WheelView, taken from an array. */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// A null item gives the text "null" here, whereas android-wheel's adapter throws on it.
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
