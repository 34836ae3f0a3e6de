/*
 * Keeps cookies in an in-memory store taken from a new CookieManager and mirrors every add and
 * remove into a JSON object, saved as one string in private SharedPreferences. The constructor
 * reads that string back and re-adds each saved cookie to the in-memory store, which answers all
 * lookups. Saved entries are keyed by host and cookie name, so cookies with the same host and name
 * but a different path or scheme share one saved entry.
 */
package com.zenrivio.csp.internal.base.url;

import android.content.Context;
import android.os.Build;

import com.zenrivio.csp.internal.base.logging.Tracer2;
import com.zenrivio.csp.internal.constants.PreferenceKeyType;

import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class to provide persistence to {@link java.net.CookieStore}
 */
public class PersistentCookieStore implements CookieStore {
  private static final String TAG = "d";

  private Context context;
  private CookieStore delegate;
  private JSONObject storedCookies;

  public PersistentCookieStore(Context ctx) {
    // The application context is kept because the store may outlive the context passed in.
    context = ctx.getApplicationContext();
    delegate = new CookieManager().getCookieStore();
    storedCookies = new JSONObject();
    String encodedCookies = ctx
      .getSharedPreferences(PreferenceKeyType.KEY_COOKIE_STORE.toString(), Context.MODE_PRIVATE)
      .getString(PreferenceKeyType.KEY_COOKIE_STORE.toString(), "");
    // If nothing has been saved yet, or the saved string is corrupt, the result is an empty JSON
    // object and an empty store.
    if (!encodedCookies.isEmpty()) {
      try {
        storedCookies = new JSONObject(encodedCookies);
        loadCookies();
      } catch (JSONException jse) {
        Tracer2.error(TAG, jse.getMessage());
      }
    }
  }

  private void loadCookies() {
    for (Iterator<String> it = storedCookies.keys(); it.hasNext(); ) {
      String k = it.next();
      try {
        // The key holds the URI before the first '|' and the cookie name after it.
        String[] parts = k.split("\\|", 2);
        URI u = new URI(parts[0]);
        JSONObject o = storedCookies.getJSONObject(k);
        HttpCookie cookie = new HttpCookie(o.getString("name"), o.optString("value"));
        cookie.setComment(o.optString("comment"));
        cookie.setCommentURL(o.optString("commentUrl"));
        cookie.setDomain(o.optString("domain"));
        long maxAge = o.optLong("maxAge");
        // A negative max age, which HttpCookie uses for session cookies, is not restored, so
        // session cookies do not survive a reload; they still remain in the saved JSON.
        if (maxAge < 0) {
          continue;
        }
        cookie.setMaxAge(maxAge);
        cookie.setPath(o.optString("path"));
        cookie.setPortlist(o.optString("portList"));
        cookie.setVersion(o.optInt("version"));
        cookie.setSecure(o.optBoolean("secure"));
        cookie.setDiscard(o.optBoolean("discard"));

        boolean isHttpOnly = o.optBoolean("httpOnly");
        // Before API 24, HttpCookie has no public httpOnly setter, so the private field is set by
        // reflection.
        if (Build.VERSION.SDK_INT >= 24) {
          cookie.setHttpOnly(isHttpOnly);
        } else {
          Field fieldHTTPOnly = cookie.getClass().getDeclaredField("httpOnly");
          fieldHTTPOnly.setAccessible(true);
          try {
            fieldHTTPOnly.set(cookie, isHttpOnly);
          } catch (IllegalAccessException ignored) {
            Tracer2.error(TAG, ignored.getMessage());
          }
        }
        delegate.add(u, cookie);
      } catch (Exception e) {
        // A bad entry is logged and skipped, and the rest still load.
        Tracer2.error(TAG, e.getMessage());
      }
    }
  }

  private static String cookieKey(URI u, HttpCookie c) {
    try {
      URI redacted = new URI("http", u.getHost(), null, null, null);
      return redacted.toString() + "|" + c.getName();
    } catch (Exception e) {
      Tracer2.error(TAG, e.getMessage());
    }
    return "";
  }

  private void saveCookies() {
    // commit writes synchronously, so each add or remove rewrites the whole saved JSON on the
    // calling thread before returning.
    context
      .getSharedPreferences(PreferenceKeyType.KEY_COOKIE_STORE.toString(), Context.MODE_PRIVATE)
      .edit()
      .putString(PreferenceKeyType.KEY_COOKIE_STORE.toString(), storedCookies.toString())
      .commit();
  }

  /**
   * Reads httpOnly the same way loadCookies sets it; an access failure counts as not httpOnly,
   * while a missing field throws to the caller.
   */
  private static boolean isHttpOnly(HttpCookie cookie) throws NoSuchFieldException {
    boolean isHttpOnly;

    if (Build.VERSION.SDK_INT >= 24) {
      isHttpOnly = cookie.isHttpOnly();
    } else {
      Field fieldHTTPOnly = cookie.getClass().getDeclaredField("httpOnly");
      fieldHTTPOnly.setAccessible(true);
      try {
        isHttpOnly = (boolean) fieldHTTPOnly.get(cookie);
      } catch (IllegalAccessException ignored) {
        isHttpOnly = false;
        Tracer2.error(TAG, ignored.getMessage());
      }
    }
    return isHttpOnly;
  }

  @Override
  public void add(URI uri, HttpCookie cookie) {
    JSONObject savedCookie = new JSONObject();
    try {
      savedCookie.put("name", cookie.getName());
      savedCookie.put("value", cookie.getValue());
      savedCookie.put("comment", cookie.getComment());
      savedCookie.put("commentUrl", cookie.getCommentURL());
      savedCookie.put("domain", cookie.getDomain());
      savedCookie.put("maxAge", cookie.getMaxAge());
      savedCookie.put("path", cookie.getPath());
      savedCookie.put("portList", cookie.getPortlist());
      savedCookie.put("version", cookie.getVersion());
      savedCookie.put("secure", cookie.getSecure());
      savedCookie.put("discard", cookie.getDiscard());
      savedCookie.put("httpOnly", isHttpOnly(cookie));
      String key = cookieKey(uri,cookie);
      storedCookies.put(key, savedCookie);
      saveCookies();
    } catch (JSONException e) {
      Tracer2.error(TAG, e.getMessage());
    } catch (NoSuchFieldException nsfe) {
      Tracer2.error(TAG, nsfe.getMessage());
    }

    // The cookie is added in memory even when saving it failed, in which case it lasts for this
    // process only.
    delegate.add(uri, cookie);
  }

  @Override
  public List<HttpCookie> get(URI uri) {
    return delegate.get(uri);
  }

  @Override
  public List<HttpCookie> getCookies() {
    return delegate.getCookies();
  }

  @Override
  public List<URI> getURIs() {
    return delegate.getURIs();
  }

  @Override
  public boolean remove(URI uri, HttpCookie httpCookie) {
    String k = cookieKey(uri, httpCookie);
    // Removes the saved entry for the host and name, whichever path the cookie had.
    storedCookies.remove(k);
    saveCookies();
    return delegate.remove(uri, httpCookie);
  }

  @Override
  public boolean removeAll() {
    // The saved string is replaced by an empty object before the in-memory store is cleared.
    storedCookies = new JSONObject();
    saveCookies();
    return delegate.removeAll();
  }

}
