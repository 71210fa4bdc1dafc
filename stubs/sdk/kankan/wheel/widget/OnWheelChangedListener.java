package kankan.wheel.widget;

/** Stand-in for the android-wheel widget: told when a WheelView's current item changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
