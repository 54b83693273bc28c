// Stand-in for the Alibaba feedback service (not rebuilt): opens nothing.
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

    public static void setTranslucent(boolean translucent) {
    }

    public static void openFeedbackActivity() {
    }
}
