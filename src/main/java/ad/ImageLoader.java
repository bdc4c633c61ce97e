/*
 * Puts an image from a URL into an ImageView, trying three sources in order: an in-memory map
 * keyed by URL, a file in the app's external files directory named after the URL's last path
 * segment, and finally an HTTP download on an AsyncTask. A downloaded bitmap goes into the memory
 * map and is also written to that file as PNG, so later loads in the same process or after a
 * restart skip the network. The view's tag holds the URL object of its latest request. The
 * background task checks it before downloading and before showing the result, so a view reused for
 * another URL does not show an older image.
 */
package ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    Context context;

    /**
     * Synchronized because the background download writes it while the UI thread reads it; entries
     * are never removed.
     */
    Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    Drawable loadingDrawable;

    Drawable errorDrawable;

    public ImageLoader(Context context, Drawable loadingDrawable, Drawable errorDrawable){
        this.context = context;
        this.loadingDrawable = loadingDrawable;
        this.errorDrawable = errorDrawable;
    }

    public void loadImage(final String url, final ImageView view){
        // Setting the tag first marks this URL as the view's current request for the stale checks
        // below.
        view.setTag(url);

        Bitmap bmp = memoryCache.get(url);

        if(bmp != null){
            view.setImageBitmap(bmp);
            return;
        }

        bmp = BitmapFactory.decodeFile(context.getExternalFilesDir(null).getAbsolutePath() + "/" + url.substring(url.lastIndexOf("/") + 1));

        if(bmp != null) {
            view.setImageBitmap(bmp);
            memoryCache.put(url, bmp);
            return;
        }

        AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                view.setImageDrawable(loadingDrawable);
            }

            private Bitmap downloadBitmap() {
                Bitmap bmp = null;
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    // A reference comparison: any later loadImage on this view stores a different
                    // String object as the tag, and this task then skips the download.
                    if(view.getTag() != url){
                        return null;
                    }

                    conn = (HttpURLConnection)new URL(url).openConnection();
                    // Connect and read each time out after 5000 ms, and the failure is caught
                    // below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    conn.connect();

                    // Any status other than 200 leaves bmp null, so onPostExecute shows the error
                    // drawable.
                    if (conn.getResponseCode() == 200) {
                        in = conn.getInputStream();
                        bmp = BitmapFactory.decodeStream(in);
                        in.close();

                        if(bmp != null) {
                            memoryCache.put(url, bmp);
                            String imgPath = context.getExternalFilesDir(null).getAbsolutePath() + "/" + url.substring(url.lastIndexOf("/") + 1);

                            // If the file cannot be opened or written, the exception is caught
                            // below, but the decoded bitmap is still returned and shown.
                            try (FileOutputStream out = new FileOutputStream(imgPath)) {
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The finally block runs on every path, so the connection is released even
                    // after an exception.
                    if (conn != null) conn.disconnect();
                }
                return bmp;
            }

            @Override
            protected Bitmap doInBackground(Void... params) {
                return downloadBitmap();
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // The result is dropped when the view now belongs to another request, but a
                // successful bitmap has already been cached.
                if (view.getTag() != url) {
                    return;
                }
                if (result == null) {
                    view.setImageDrawable(errorDrawable);
                } else {
                    view.setImageBitmap(result);
                }
            }

        };
        task.execute();
    }
}
