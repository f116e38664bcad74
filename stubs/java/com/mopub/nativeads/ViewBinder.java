/* Stand-in for the MoPub SDK (not the real SDK): the layout and view ids a native ad is rendered into. */
package com.mopub.nativeads;

public class ViewBinder {

    public final int layoutId;
    public final int mainImageId;
    public final int titleId;
    public final int textId;
    public final int iconImageId;
    public final int callToActionId;

    private ViewBinder(Builder builder) {
        layoutId = builder.mLayoutId;
        mainImageId = builder.mMainImageId;
        titleId = builder.mTitleId;
        textId = builder.mTextId;
        iconImageId = builder.mIconImageId;
        callToActionId = builder.mCallToActionId;
    }

    /**
     * Unlike MoPub's builder, this one has no privacy-information icon id or extras; ids left
     * unset stay 0.
     */
    public static class Builder {

        private final int mLayoutId;
        private int mMainImageId;
        private int mTitleId;
        private int mTextId;
        private int mIconImageId;
        private int mCallToActionId;

        public Builder(int layoutId) {
            mLayoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mMainImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            mTitleId = id;
            return this;
        }

        public Builder textId(int id) {
            mTextId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            mIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            mCallToActionId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
