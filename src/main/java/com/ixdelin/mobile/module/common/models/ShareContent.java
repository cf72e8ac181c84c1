/*
 * Shares are assembled through the nested Builder, whose methods write straight into one instance
 * and return the builder for chaining. Only the title, description and share link can be read
 * back; the other fields are set but have no getters in this class.
 */
package com.ixdelin.mobile.module.common.models;

/** What a share offers: title, description, picture and link, with the mini program's page */
public class ShareContent {
    private String title;
    private String desc;
    private String picUrl;
    private int imageRes;
    private String shareUrl;
    private boolean circleShare;
    private int circleShareType;
    private String circleShareId;
    private String miniProgramPath;
    private boolean copyToShare;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public static class Builder {
        /**
         * Created once per builder, so every build call returns this same object, and setter calls
         * made after build still change it.
         */
        private final ShareContent content = new ShareContent();

        /**
         * Each setter returns this builder, as in new Builder().title(t).shareUrl(u).build().
         */
        public Builder title(String title) {
            content.title = title;
            return this;
        }

        public Builder desc(String desc) {
            content.desc = desc;
            return this;
        }

        public Builder picUrl(String picUrl) {
            content.picUrl = picUrl;
            return this;
        }

        public Builder imageRes(int imageRes) {
            content.imageRes = imageRes;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            content.shareUrl = shareUrl;
            return this;
        }

        /**
         * circleShare, circleShareType and circleShareId are set independently, and no setter
         * changes the others.
         */
        public Builder circleShare(boolean circleShare) {
            content.circleShare = circleShare;
            return this;
        }

        public Builder circleShareType(int circleShareType) {
            content.circleShareType = circleShareType;
            return this;
        }

        public Builder circleShareId(String circleShareId) {
            content.circleShareId = circleShareId;
            return this;
        }

        public Builder miniProgramPath(String miniProgramPath) {
            content.miniProgramPath = miniProgramPath;
            return this;
        }

        public Builder copyToShare(boolean copyToShare) {
            content.copyToShare = copyToShare;
            return this;
        }

        /**
         * Nothing is checked here: fields that were never set stay null, false or 0.
         */
        public ShareContent build() {
            return content;
        }
    }
}
