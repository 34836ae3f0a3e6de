/*
 * Holds one visited URL with its time, title, detection time, threat info and checked flag, plus
 * static helpers for URL text. The constructor derives urlKey once with normalizeUrlKey, and
 * isMatchUrl compares other URLs against it, so scheme and letter case are ignored when matching.
 * isUrl decides whether typed text looks like a URL, either from an http or https prefix or from a
 * domain-like pattern. normalizeUrl and normalizeUrlForPunycode turn the host into ASCII Punycode.
 * getDisplayUrlForPunycode does the reverse and is meant for display only.
 */
package jp.dorvevan.android.sagiwall.browser;

import java.net.IDN;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.dorvevan.android.sagiwall.ThreatModel;

public class BrowseInfo {
    public String url;
    public String urlKey;
    public String title;
    public long time;
    public long detectionTime;
    public ThreatModel threatInfo = null;
    public boolean isChecked = false;


    public BrowseInfo(String url, long time) {
        this.url = url;
        // urlKey is null for a null or empty URL, for any file: URL, or when nothing follows the
        // first colon, and such an entry never matches in isMatchUrl.
        this.urlKey = normalizeUrlKey(url);
        this.time = time;
        this.detectionTime = 0;
    }

    public boolean isMatchUrl(String url) {
        if (this.urlKey != null && this.urlKey.equals(normalizeUrlKey(url))) {
            return true;
        }
        return false;
    }



    public static String getUrlProtocol(String url) {
        if (url == null) {
            return null;
        }

        int index = url.indexOf(':');
        if (index < 0) {
            return null;
        }
        String protocol = url.substring(0, index);

        if (protocol.indexOf('/') < 0 && protocol.indexOf('.') < 0) {
            return protocol.toLowerCase();
        }

        return null;
    }


    public static String normalizeUrlKey(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        // The whole string is lowercased, so paths and queries that differ only in case also give
        // equal keys.
        String key = url.toLowerCase();

        if (key.startsWith("file:")) {
            return null;
        }

        int index = key.indexOf(':');
        if (index >= 0) {
            key = key.substring(index + 1);
            if (key == null || key.isEmpty()) {
                return null;
            }
        }

        return key;
    }

    // ドメイン名らしき文字列かどうかのチェック
    static Pattern urlPattern = Pattern.compile("^[^/#%&': ()<>\\[\\]]+\\.[^/#%&': ()<>\\[\\]]{2,}($|\\/)");

    /**
     * After the special cases, urlPattern accepts a run without '/', '#', '%', '&', quote, colon,
     * space, parentheses or brackets, then a dot and at least two such characters, followed by the
     * end or '/'. So "example.com/abc" passes and "localhost" fails.
     */
    public static boolean isUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }

        if (url.equals("about:blank")) {
            return false;
        }

        // Only these exact strings are rejected; longer t.co links go through the checks below.
        if (url.equals("https://t.co") || url.equals("t.co")) {
            return false;
        }

        if (url.startsWith("http://")) {
            if (url.length() > 8) {
                return true;
            }
            return false;
        }

        if (url.startsWith("https://")) {
            if (url.length() > 9) {
                return true;
            }
            return false;
        }

        Matcher m = urlPattern.matcher(url);

        if (m.find()) {
            return true;
        }

        return false;
    }




    // 前後の空白を取り除き、ホスト名をPunycodeに変換する
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        // Trimming first keeps stray spaces from making the URL parse below fail.
        url = url.trim();

        url = normalizeUrlForPunycode(url);

        return url;
    }

    // URLのホスト名をPunycode（ASCII）に変換する
    public static String normalizeUrlForPunycode(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        // Without a colon the whole string goes to IDN.toASCII. A conversion failure returns the
        // input unchanged.
        if (url.indexOf(':') < 0) {
            // ドメイン名のみの場合は以下に
            try {
                url = IDN.toASCII(url);
            } catch (Exception ex) {
                ;
            }
            return url;
        }

        String ret = null;
        try {
            // new URL throws for text it cannot parse or an unknown scheme, and that exception
            // leads to a null return.
            URL u = new URL(url);
            String host = u.getHost();
            if (host == null || host.isEmpty()) {
                return null;
            }
            // Percent-escapes in the host are decoded so an escaped host is converted too; a
            // decoding failure keeps the raw host.
            try {
                host = URLDecoder.decode(host, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            host = IDN.toASCII(host);
            // Path, query and fragment are kept as given; a parse failure makes the method
            // return null.
            URI uri = new URI(u.getProtocol(), u.getUserInfo(), host, u.getPort(), null, null, null);
            ret = uri.toString() + u.getFile() + (u.getRef() != null ? "#" + u.getRef() : "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    // Punycodeをデコードして表記する
    // ※表記に使用する場合のみ使う
    public static String getDisplayUrlForPunycode(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        if (url.indexOf(':') < 0) {
            // ドメイン名のみの場合は以下に
            try {
                url = IDN.toUnicode(url);
            } catch (Exception ex) {
                ;
            }
            return url;
        }

        try {
            // The whole URL is decoded, so escapes in the path and query are shown decoded as
            // well, and URLDecoder also turns '+' into a space.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            URL u = new URL(url);
            StringBuilder builder = new StringBuilder();
            builder.append(u.getProtocol()).append("://");
            if (u.getUserInfo() != null) {
                builder.append(u.getUserInfo()).append("@");
            }
            String host = u.getHost();
            host = IDN.toUnicode(host);
            builder.append(host);
            // getPort is -1 when the URL has no explicit port, so the port is appended only when
            // one was given.
            if (u.getPort() > 0) {
                builder.append(":").append(u.getPort());
            }
            if (u.getPath() != null) {
                builder.append(u.getPath());
            }
            if (u.getQuery() != null) {
                builder.append("?").append(u.getQuery());
            }
            if (u.getRef() != null) {
                builder.append("#").append(u.getRef());
            }
            url = builder.toString();
        } catch (Exception ex) {
            // On a parse failure the method returns the decoded string from the step above, not
            // null.
            ex.printStackTrace();
        }

        return url;
    }

}
