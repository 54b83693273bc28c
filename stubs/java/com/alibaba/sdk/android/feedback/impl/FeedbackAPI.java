// Small working replacement for the Alibaba feedback service (not served): init keeps the app's
// context, openFeedbackActivity opens the replacement's form (FeedbackActivity).
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

public class FeedbackAPI {

    private static Context context;

    /** Called once at the app's start. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setTranslucent(boolean translucent) {
    }

    public static void openFeedbackActivity() {
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
