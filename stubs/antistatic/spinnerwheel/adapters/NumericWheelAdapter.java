// Stand-in for the android-spinnerwheel library: the numbers minValue..maxValue, each shown with a format.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A null format throws here, unlike the library adapter, which then shows the plain
        // number.
        return String.format(format, minValue + index);
    }
}
