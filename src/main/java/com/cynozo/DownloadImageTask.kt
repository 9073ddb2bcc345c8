/*
 * Fetches a bitmap from the first URL passed to execute on a background thread, then shows it in
 * the ImageView given to the constructor. Any exception while opening or decoding the stream is
 * printed, and the bundled elven_archer drawable is decoded instead.
 */
package com.cynozo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.widget.ImageView
import java.lang.ref.WeakReference
import java.net.URL

class DownloadImageTask(imageView : ImageView): AsyncTask<String, Void, Bitmap>(){
    private val imageViewReference : WeakReference<ImageView> = WeakReference(imageView)
    private val imageView : ImageView? = imageViewReference.get()
    override fun doInBackground(vararg urls: String?): Bitmap {
        val url = urls[0]
        try {
            // use closes the network stream after decoding, even when decodeStream throws.
            URL(url).openStream().use { input ->
                return BitmapFactory.decodeStream(input)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return BitmapFactory.decodeResource(imageViewReference.get()?.resources, R.drawable.elven_archer)
    }

    override fun onPostExecute(result: Bitmap?) {
        super.onPostExecute(result)
        imageView?.setImageBitmap(result)

    }
}
