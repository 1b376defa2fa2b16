/*
 * Robolectric tests for AuthAccountActivity. A throwaway host activity calls openCloud, and the
 * intent it starts is used to build the real screen, whose views are then read as text. The single
 * test loops over three cloud keys, checking the name shown and that a sign-in click leads to a
 * refusal naming that cloud.
 */
package com.cloud.filecloudmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaldaza.tsdocument.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthAccountActivityTest {
    private AuthAccountActivity open(String cloud) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthAccountActivity.openCloud(host, cloud);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AuthAccountActivity.class, intent).setup().get();
    }

    private static String text(AuthAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCloudNamesItselfAndItsSignInIsRefused() {
        String[][] clouds = {{"google drive", "Google Drive"}, {"dropbox", "Dropbox"}, {"one drive", "OneDrive"}};
        for (String[] cloud : clouds) {
            AuthAccountActivity activity = open(cloud[0]);
            assertEquals(cloud[1], text(activity, R.id.txt_cloud_name));

            activity.findViewById(R.id.btn_sign_in).performClick();
            // Running the queued main-looper tasks lets any posted status update land before the
            // text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No " + cloud[1] + " account can be signed in here.", text(activity, R.id.txt_sign_in_status));
        }
    }
}
