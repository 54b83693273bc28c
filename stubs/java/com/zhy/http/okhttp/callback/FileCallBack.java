// Stand-in for the okhttputils library: a callback that writes the response body into destFileDir/destFileName.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Main thread. progress runs from 0 to below 1 while the body is read (at most once per whole
     * percent); exactly 1 comes once, after the file is complete and closed, before onResponse.
     * total is the body length (the bytes written when the server gave no length).
     */
    public void inProgress(float progress, long total, int id) {
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        long written = 0;
        long lastPercent = -1;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                float progress = total > 0 ? (float) written / total : 0f;
                // This reports once per whole percent, whereas okhttputils reports after every
                // buffer read.
                if (total > 0 && written * 100 / total > lastPercent && progress < 1f) {
                    lastPercent = written * 100 / total;
                    report(main, progress, total, id);
                }
            }
        }
        report(main, 1f, total > 0 ? total : written, id);
        return file;
    }

    private void report(Handler main, final float progress, final long total, final int id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
