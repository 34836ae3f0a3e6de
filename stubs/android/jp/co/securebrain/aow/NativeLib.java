// Stand-in for the native heuristic page engine (JNI NativeLib): matches page text and hosts against the pattern file files/sbaowd01.sbd.
package jp.co.securebrain.aow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pattern file: UTF-8 text, one record a line, fields split by TAB, '#' starts a comment.
 * {@code V <version>}, {@code W <host>} (the host and its subdomains are white),
 * {@code P <name> <categoryId> <categoryText> <description> <keyword>} (a page whose text holds the
 * keyword, ignoring case, is a threat). Handles are positive ints; 0 means failure.
 */
public class NativeLib {
    public static final String LIB_VERSION = "1.0.0";
    public static final String PATTERN_FILE = "sbaowd01.sbd";

    private static final class Pattern {
        String name, categoryText, description, keyword;
        int categoryId;
    }

    private static final class Definition {
        String version = "";
        final List<String> whiteHosts = new ArrayList<>();
        final List<Pattern> patterns = new ArrayList<>();
    }

    private static final class Session {
        Definition definition;
        String content;
        Pattern hit;
    }

    private final Map<Integer, Session> sessions = new HashMap<>();
    private int nextId = 1;

    private static Definition load(String baseDir) {
        File file = new File(baseDir, PATTERN_FILE);
        if (!file.isFile()) return null;
        Definition d = new Definition();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if ("V".equals(f[0]) && f.length > 1) {
                    d.version = f[1].trim();
                } else if ("W".equals(f[0]) && f.length > 1) {
                    d.whiteHosts.add(f[1].trim().toLowerCase(Locale.US));
                } else if ("P".equals(f[0]) && f.length > 5) {
                    Pattern p = new Pattern();
                    p.name = f[1];
                    try {
                        p.categoryId = Integer.parseInt(f[2].trim());
                    } catch (NumberFormatException e) {
                        p.categoryId = 0;
                    }
                    p.categoryText = f[3];
                    p.description = f[4];
                    p.keyword = f[5].toLowerCase(Locale.ROOT);
                    if (!p.keyword.isEmpty()) d.patterns.add(p);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return d;
    }

    public synchronized int SBAowCreateEx(String baseDir) {
        Definition d = load(baseDir);
        if (d == null) return 0;
        Session s = new Session();
        s.definition = d;
        int id = nextId++;
        sessions.put(id, s);
        return id;
    }

    /** Returns 0 when the content is loaded, -1 for an unknown handle. */
    public synchronized int SBAowLoad(int id, String url, byte[] contents, boolean flag) {
        Session s = sessions.get(id);
        if (s == null || contents == null) return -1;
        s.content = new String(contents, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        s.hit = null;
        return 0;
    }

    /** 1 when a pattern matches the loaded content, 0 when none does, -1 on error. */
    public synchronized int SBAowCheck(int id, boolean flag) {
        Session s = sessions.get(id);
        if (s == null || s.content == null) return -1;
        for (Pattern p : s.definition.patterns) {
            if (s.content.contains(p.keyword)) {
                s.hit = p;
                return 1;
            }
        }
        return 0;
    }

    public synchronized void SBAowRelease(int id) {
        sessions.remove(id);
    }

    private synchronized Pattern hit(int id) {
        Session s = sessions.get(id);
        if (s == null || s.hit == null) throw new IllegalStateException("no detection for handle " + id);
        return s.hit;
    }

    public String SBAowGetThreatName(int id) {
        return hit(id).name;
    }

    public int SBAowGetThreatCategory(int id) {
        return hit(id).categoryId;
    }

    public String SBAowGetThreatCategoryText(int id, String lang) {
        return hit(id).categoryText;
    }

    public String SBAowGetThreatDescription(int id, String lang) {
        return hit(id).description;
    }

    /** 1 when the URL's host (or a parent domain of it) is white in the pattern file, else 0. */
    public int SBAowIsWhiteListEx(String baseDir, String url) {
        Definition d = load(baseDir);
        if (d == null || url == null) return 0;
        String host;
        try {
            host = new URI(url.trim()).getHost();
        } catch (Exception e) {
            return 0;
        }
        if (host == null) return 0;
        host = host.toLowerCase(Locale.US);
        for (String w : d.whiteHosts) {
            if (host.equals(w) || host.endsWith("." + w)) return 1;
        }
        return 0;
    }

    public SBAowVersionEx SBAowGetVersion(String baseDir) {
        Definition d = load(baseDir);
        if (d == null) return null;
        return new SBAowVersionEx(LIB_VERSION, d.version);
    }
}
