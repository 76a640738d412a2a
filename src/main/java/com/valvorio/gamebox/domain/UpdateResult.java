/*
 * Holds the latest-version reply: strings a and b and, in c, version, download_url and text.
 */
package com.valvorio.gamebox.domain;

/**
 * The latest app version and its download.
 */
public class UpdateResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() { return a; }
    public String getB() { return b; }
    public CBean getC() { return c; }

    public static class CBean {
        /**
         * version is a string, so comparing it with the installed version needs parsing.
         */
        private String version;
        private String download_url;
        private String text;

        public String getVersion() { return version; }
        public String getDownload_url() { return download_url; }
        public String getText() { return text; }
    }
}
