// Stand-in for the share SDK's web card.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The thumb and description are dropped here; the real web card carries them with the share.
     */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
