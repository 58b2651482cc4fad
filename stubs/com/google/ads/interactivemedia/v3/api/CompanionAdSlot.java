/*
 * Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3, not served by Maven Central),
 * used by the video details pre-roll. No ad server is called: the stand-in loader answers every ad
 * request with no ads, so the content plays with no pre-roll.
 * Only the members the app calls.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public class CompanionAdSlot {
    private ViewGroup container;
    private int width;
    private int height;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
