/*
 * doInBackground opens the first URL, decodes the stream and closes it, returning null on any
 * exception. onPostExecute then sets whatever came back on the view held since construction, so a
 * failed download clears the image.
 */
package com.obsara.mtk.obsara.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture off the main thread and sets it on the given ImageView.
 */
public class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;

    public DownLoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        try {
            // Only urls[0] is used, and calling with no argument throws an index exception that
            // the catch below handles.
            InputStream input = new URL(urls[0]).openStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        imageView.setImageBitmap(result);
    }
}
