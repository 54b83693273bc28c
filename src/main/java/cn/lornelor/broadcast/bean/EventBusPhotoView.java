/*
 * Passes the tapped ImageView itself rather than a copy of its picture, so the receiver shows
 * whatever that view currently displays.
 */
package cn.lornelor.broadcast.bean;

import android.widget.ImageView;

/**
 * Event: a picture in a comment list was tapped; the player screen shows it full screen.
 */
public class EventBusPhotoView {
    private ImageView imageView;

    public EventBusPhotoView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
