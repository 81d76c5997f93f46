package com.calteto.z.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calteto.z.R;

public class Feedback {

    /**
     * Opens a mail to the feedback address with the given subject and body. A context that is not
     * an Activity needs FLAG_ACTIVITY_NEW_TASK to start it.
     */
    public static void sendMail(Context context, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
