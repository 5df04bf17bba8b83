/*
 * An immutable value holding a drawable resource id and a URL string, read back through the two
 * getters. Nothing checks either value.
 */
package com.app.classsicradio.models;

/** One social link on the main screen: its icon and the URL it opens. */
public class SocialIconsModel {
    private final int iconResId;
    private final String url;

    public SocialIconsModel(int iconResId, String url) {
        this.iconResId = iconResId;
        this.url = url;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getUrl() {
        return url;
    }
}
