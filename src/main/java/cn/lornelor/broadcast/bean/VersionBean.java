/*
 * Holds the parsed version-check answer; only getters are given, so the values arrive through
 * deserialization and are read via getResult().
 */
package cn.lornelor.broadcast.bean;

/**
 * Answer of the version check: the newest version name and the package's download address.
 */
public class VersionBean {
    /**
     * Null when the answer carries no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String version;
        private String androidURL;

        public String getVersion() {
            return version;
        }

        public String getAndroidURL() {
            return androidURL;
        }
    }
}
