/*
 * Reads a classpath resource fully into memory, decodes it as UTF-8 and wraps the text in an
 * HttpResult whose first argument is 1. On any failure it prints the stack trace and returns null.
 */
package cn.lornelor.broadcast.data;

import cn.lornelor.broadcast.zhang.HttpResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DataBusiness {

    public static HttpResult read(String path) {
        HttpResult result = null;
        try {
            // Class.getResource returns null for a missing path, so openStream then throws; the
            // catch turns this into a null result.
            InputStream in = DataBusiness.class.getResource(path).openStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Buffers the whole resource before decoding, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            String json = new String(baos.toByteArray(), "utf-8");
            result = new HttpResult(1, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
