package cn.garnenix.ccweatheronline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/** Test helpers: run the main looper as a device would until the screen shows what is awaited. */
final class Screen {
    private Screen() {
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the city shows with its temperature and the hourly chart that starts from it. */
    static void waitForCity(MainActivity activity, String city) {
        waitFor(() -> text(activity, R.id.tv_cityName).equals(city) && !chart(activity).isEmpty()
                && (chart(activity).get(0).getY() + "℃").replace(".0", "").equals(text(activity, R.id.tv_temp)));
        // runs what the network thread posted before it drew the chart (the hourly AQI)
        shadowOf(Looper.getMainLooper()).idle();
    }

    static java.util.List<PointValue> chart(MainActivity activity) {
        LineChartView chart = activity.findViewById(R.id.line_chart);
        return chart.getLineChartData().getLines().isEmpty()
                ? java.util.Collections.<PointValue>emptyList() : chart.getLineChartData().getLines().get(0).getValues();
    }

    /** Whether some view on the window, a Snackbar included, shows this text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
