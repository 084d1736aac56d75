package com.drabenex.sen5iptv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): opens the app in Robolectric, lets it run for two seconds, then
 * prints what each window shows and the last toast, and writes a PNG of each window to target/.
 * With -Dusb=DIR the folder DIR is mounted as the USB stick first; -Dkeys=BACK,DPAD_CENTER presses
 * those remote-control keys after the start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        String usb = System.getProperty("usb");
        if (usb != null && !usb.isEmpty()) {
            mountUsb(new File(usb).getAbsoluteFile());
        }
        start();
        settle(2000);
        // With no keys property split gives one empty name, which the isEmpty check skips.
        for (String name : System.getProperty("keys", "").split(",")) {
            if (!name.isEmpty()) {
                // Names come without the KEYCODE_ prefix, and spaces after the commas are trimmed.
                key(android.view.KeyEvent.keyCodeFromString("KEYCODE_" + name.trim()));
                settle(500);
            }
        }
        int n = 0;
        for (View root : windows()) {
            // Files are numbered in the order windows() returns, and each run overwrites the last
            // one's files.
            File png = new File("target/launch-window-" + n++ + ".png");
            System.out.println("== window " + root.getClass().getSimpleName() + " "
                    + root.getWidth() + "x" + root.getHeight() + " -> " + png);
            print(root);
            // createBitmap throws for a zero width or height, so a window that was never laid out
            // ends the run here.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("== last toast: " + toast());
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
