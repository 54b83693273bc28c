/*
 * A plain holder that pairs a numeric result code with the response body as JSON text.
 */
package cn.lornelor.broadcast.zhang;

/**
 * A result code with its JSON text.
 */
public class HttpResult {
    public int code;
    public String json;

    public HttpResult(int code, String json) {
        this.code = code;
        this.json = json;
    }
}
