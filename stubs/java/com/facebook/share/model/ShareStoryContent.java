// Stand-in for the Facebook SDK's ShareStoryContent.
package com.facebook.share.model;

/**
 * Unlike the real class, it has no getters, sticker asset or background colours.
 */
public class ShareStoryContent extends ShareContent {

    private final String attributionLink;
    private final ShareMedia backgroundAsset;

    private ShareStoryContent(String attributionLink, ShareMedia backgroundAsset) {
        this.attributionLink = attributionLink;
        this.backgroundAsset = backgroundAsset;
    }

    public static class Builder {

        private String attributionLink;
        private ShareMedia backgroundAsset;

        public Builder setAttributionLink(String attributionLink) {
            this.attributionLink = attributionLink;
            return this;
        }

        public Builder setBackgroundAsset(ShareMedia backgroundAsset) {
            this.backgroundAsset = backgroundAsset;
            return this;
        }

        public ShareStoryContent build() {
            return new ShareStoryContent(attributionLink, backgroundAsset);
        }
    }
}
