/*
 * Stand-in for the PhotoView library's PhotoView, which no registry here serves: an ImageView
 * that zooms with two fingers through PhotoViewAttacher. Only what this app uses: the XML
 * constructor.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an XML image before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }
}
