// Stand-in for Crashlytics Answers' ContentViewEvent.
package com.crashlytics.android.answers;

/**
 * Unlike the real event, it has no putContentType or putCustomAttribute.
 */
public class ContentViewEvent {

    private String contentId;
    private String contentName;

    public ContentViewEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
