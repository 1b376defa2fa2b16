/*
 * Feedback is sent through whichever mail app handles a mailto intent. If none exists, a toast is
 * shown instead.
 */
package com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class AppUtil {
    /** Opens a mail app with a message to the address, under the subject. */
    public static void sendFeedBack(Context context, String email, String subject) {
        // ACTION_SENDTO with a mailto Uri is matched only by email apps, not by every app that can
        // share text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No mail app", Toast.LENGTH_SHORT).show();
        }
    }
}
