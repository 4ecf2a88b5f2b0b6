/*
 * Clicks the about button on the main screen and starts MActAbout with the intent that click
 * produced. Checks that the version line shows the manifest's version name through the sVersion
 * format.
 */
package de.caltarel.bernd.zitadell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MActAboutTest
{
    @Test
    public void zeigtVersionAusDemManifest()
    {
        MainActivity main = Start.mainActivity().get();
        main.findViewById(R.id.btAbout).performClick();
        Intent intent = shadowOf(Start.app()).getNextStartedActivity();
        MActAbout activity = Robolectric.buildActivity(MActAbout.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView)activity.findViewById(R.id.tvVersion)).getText().toString());
    }
}
