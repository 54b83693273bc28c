package cn.lornelor.broadcast.data;

import cn.lornelor.broadcast.zhang.HttpResult;

import java.io.InputStream;

public class DataBusiness {

    /**
     * Reads a classpath resource as UTF-8 into HttpResult with code 1. Any exception, including a
     * missing path, returns null.
     */
    public static HttpResult read(String path) {
        HttpResult xsb = null;
        try {
            InputStream bais = DataBusiness.class.getResource(path).openStream();
            byte[] bet = new byte[bais.available()];
            bais.read(bet);
            String json = new String(bet, "utf-8");
            xsb = new HttpResult(1, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return xsb;
    }

}
