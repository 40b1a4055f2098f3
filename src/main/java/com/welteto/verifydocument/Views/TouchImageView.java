/*
 * Attaches a PhotoViewAttacher to itself when constructed so that pinch zoom works, and tells it
 * to update after each new bitmap.
 */
package com.welteto.verifydocument.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

/**
 * ImageView that zooms with two fingers, through a PhotoViewAttacher.
 */
public class TouchImageView extends AppCompatImageView {
    PhotoViewAttacher attacher;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Without this call the attacher keeps the matrix fitted to the previous image's size.
        attacher.update();
    }
}
