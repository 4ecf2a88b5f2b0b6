/*
 * Smoke run of the app's start, not an assertion test. It launches MainActivity through the Start
 * helper and prints the status text and the labels of the visible buttons beside btAbout. It then
 * renders the window's decor view into a PNG under target.
 */
package de.caltarel.bernd.zitadell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric as the host launches MainActivity, lets the first-start import finish,
 * prints the status and the visible buttons and writes target/main.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Start.mainActivity().get();
        System.out.println(((TextView)activity.findViewById(R.id.tvStatus)).getText());
        // Takes btAbout's parent as the button row, so only buttons that are siblings of btAbout
        // get listed.
        ViewGroup buttons = (ViewGroup)activity.findViewById(R.id.btAbout).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View v = buttons.getChildAt(i);
            if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
                System.out.println("[" + ((Button)v).getText() + "]");
            }
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size. The native graphics mode set on the class is
        // what lets draw put real pixels into it.
        Bitmap bild = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bild));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bild.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Bild: target/main.png");
    }
}
