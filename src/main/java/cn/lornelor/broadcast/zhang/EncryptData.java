/*
 * Stateless static helpers. auth turns a path into a signed URL using the current time and two
 * CONSTANT values. GetNetype reduces the active connection to a code. The other methods parse or
 * format dates and durations, and load or encode images. No method calls another.
 */
package cn.lornelor.broadcast.zhang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request signing, network type, date and time text, and image helpers.
 */
public class EncryptData {

    /**
     * Signs a path: appends timestamp, appID and the SHA-1 hex token of the same query with
     * appSecret, the way NewMainActivity.auth() does.
     */
    public static String auth(String path) {
        // One timestamp feeds both the signed text and the returned URL, because reading the clock
        // twice could make them differ.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Only a '?' after the first character counts as an existing query: "list?page=2" gets "&"
        // and "list" gets "?".
        String tempUrl = path + (path.indexOf('?') > 0 ? "&" : "?");
        // The secret goes only into the hashed text, and the returned URL carries the token in its
        // place.
        String sign = String.format("%stimestamp=%s&appID=%s&appSecret=%s",
                tempUrl, timestamp, CONSTANT.new_appid, CONSTANT.new_appSecret);
        // shaHex hashes the UTF-8 bytes and gives 40 lowercase hex characters.
        String token = DigestUtils.shaHex(sign);
        return String.format("%stimestamp=%s&appID=%s&token=%s", tempUrl, timestamp, CONSTANT.new_appid, token);
    }

    /**
     * -1 no network, 1 Wi-Fi, 2 mobile, 3 any other connection.
     */
    public static int GetNetype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 3;
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" date (later text such as a time is ignored); 0 if unreadable.
     */
    public static long dataOne(String time) {
        try {
            // parse reads from the start and ignores trailing text. Null or unreadable text
            // reaches the catch and gives 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour.
     */
    public static String shichang(int millis) {
        // Only whole seconds count: 3723000 ms is 3723 s, shown as "1:02:03", and 59999 ms is
        // "00:59".
        int s = millis / 1000;
        if (s >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The bitmap as Base64 of its JPEG.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 on a 0-100 scale, and JPEG keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes the image at uri, scaled down by powers of two to at most 800 px on its longer side.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. It spends
        // the stream, which is why the uri is opened again below.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // For example, a 3000x2000 image gives 3000, then 1500, then 750, so sample is 4 and the
        // result is about 750x500.
        while (Math.max(options.outWidth, options.outHeight) / sample > 800) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
