/*
 * Renders the main screen once for a person to inspect. Texts fill in from network results at
 * different times, so the code waits first for the city with its chart, then for the air-quality
 * line. Printing or drawing earlier would capture blanks. The native graphics mode and the fixed
 * size qualifiers make the final draw produce real pixels at a known size.
 */
package cn.garnenix.ccweatheronline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import weather.WeatherServer;

/**
 * The start (mvn -q test -Dtest=Launch): the host's part. Starts the weather replacement on
 * 127.0.0.1, launches MainActivity, prints what it shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h720dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        WeatherServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.waitForCity(activity, "长沙");
        // Waited on separately so the printed line never carries an empty air-quality text.
        Screen.waitFor(() -> !Screen.text(activity, R.id.tv_pm25).isEmpty());
        int[][] rows = {{R.id.tv_todayType, R.id.tv_todayTemp}, {R.id.tv_tomorType, R.id.tv_tomorTemp},
                {R.id.tv_nextType, R.id.tv_nextTemp}};
        System.out.println(Screen.text(activity, R.id.tv_cityName) + " " + Screen.text(activity, R.id.tv_temp) + " "
                + Screen.text(activity, R.id.tv_type) + " " + Screen.text(activity, R.id.tv_feng) + " "
                + Screen.text(activity, R.id.tv_pm25));
        // The third day has no fixed title, so its weekday label is read from the screen.
        String[] titles = {"今天", "明天", Screen.text(activity, R.id.tv_nextTitle)};
        for (int i = 0; i < 3; i++) {
            System.out.println(titles[i] + " " + Screen.text(activity, rows[i][0]) + " " + Screen.text(activity, rows[i][1]));
        }
        System.out.println("24小时预报: " + Screen.chart(activity).size() + " points");
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view's laid-out size, so draw paints the whole window
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Try-with-resources closes the file even
        // if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }
}
