/*
 * Static helpers shared by the SDK: the debug flag, dp-to-pixel conversion, reading an asset as a
 * string, emptiness checks, setting an image from an asset, and running a task on the main thread
 * after a delay.
 */
package ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Util {

    /**
     * Config.init sets this from the debug.config asset; other classes check it before logging.
     */
    public static boolean DEBUG = false;

    public static final int VERSION = 14;

    /**
     * The argument is taken as dp: at density 2.0, 10 gives 20, and fractional results are
     * truncated by the int cast.
     */
    public static int dpiToPixels(Context context, int dpi) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, context.getResources().getDisplayMetrics());
    }

    public static String inputStreamToString(InputStream stream, String encoding) throws IOException {
        final int bufferSize = 81960;
        final byte[] buffer = new byte[bufferSize];
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int byteCount;

        // Reads until the stream returns -1, so the whole stream is buffered in memory before
        // decoding.
        while((byteCount = stream.read(buffer, 0, bufferSize)) != -1) {
            out.write(buffer, 0, byteCount);
        }
        // An unsupported charset name throws UnsupportedEncodingException, which is an IOException
        // and is handled by callers like readAssetAsString.
        return out.toString(encoding);
    }

    /**
     * Checks value.toString() against ""; null and "" count as empty, but " " does not.
     */
    public static boolean isEmpty(Object value){
        if(value == null) return true;

        return ("").equalsIgnoreCase(value.toString());
    }

    public static boolean isNotEmpty(Object value){
        if(value == null) return false;

        return !("").equalsIgnoreCase(value.toString());
    }

    /**
     * Returns null when the asset is missing or unreadable, and callers treat that as empty
     * content.
     */
    public static String readAssetAsString(Context context, String file, String encoding) {
        String jsonStr = null;
        InputStream stream = null;

        try {
            stream = context.getAssets().open(file);
            jsonStr = inputStreamToString(stream, encoding);
        } catch (IOException e) {
            // missing or unreadable asset: return null
        } finally {
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
        }

        return jsonStr;
    }

    /**
     * On IOException the trace is printed and the view keeps its current drawable.
     */
    public static void setImageViewDrawableFromAsset(Context context, ImageView view, String filepath){
        InputStream is = null;
        try {
            is = context.getAssets().open(filepath);
            view.setImageDrawable(Drawable.createFromStream(is, null));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The runnable always runs on the main looper, whatever thread calls this; anything it throws
     * is swallowed and printed only in debug mode.
     */
    public static Handler setTimeout(long timeout, final Runnable runnable){
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    if (Util.DEBUG) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
        });

        // The returned handler's pending message 0 can be removed to cancel the run before the
        // delay ends.
        handler.sendEmptyMessageDelayed(0, timeout);

        return handler;
    }

}
