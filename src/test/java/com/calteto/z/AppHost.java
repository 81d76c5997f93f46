package com.calteto.z;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.z.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.RadioStreamServer;

/**
 * The start command (see README): starts the stand-in servers, launches the app as a phone would,
 * and writes a picture of the screen to target/screens/main.png. Surefire runs it only when asked
 * for by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost extends HostSupport {

    @Test
    public void start() throws Exception {
        RadioStreamServer stream = new RadioStreamServer(0, "Stand-in stream");
        stream.start();
        System.out.println("station server stand-in: " + System.getProperty("station.server.url"));
        System.out.println("radio stream stand-in:   http://127.0.0.1:" + stream.getPort() + "/");

        MainActivity main = launch();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
        stream.stop();
    }
}
