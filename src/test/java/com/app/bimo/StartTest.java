package com.app.bimo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;

/**
 * The start (README): the program as a phone starts it, the Application, then MainActivity. Prints
 * what the screen shows and writes a PNG of the window to target/start.png (drawn for real where
 * Robolectric has native graphics, -Drobolectric.graphicsMode=NATIVE, as ./start asks on x86_64).
 * With -Dbimo.server=URL it runs against a server started on its own; otherwise in-process.
 */
public class StartTest extends AppTest {

    @Test
    public void start() throws IOException {
        startApp();
        View window = activity.getWindow().getDecorView();
        String screen = texts(window);
        System.out.println("---- the screen shows ----\n" + screen + "--------------------------");
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to " + png.getAbsolutePath());
        assertTrue(screen.length() > 0);
    }
}
