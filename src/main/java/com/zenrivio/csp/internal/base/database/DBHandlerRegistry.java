/*
 * Maps a pair of strings to a DatabaseMarker in a concurrent map, inside a lazily created
 * singleton. Each pair is joined into one key with "|" between the parts.
 */
package com.zenrivio.csp.internal.base.database;

import java.util.concurrent.ConcurrentHashMap;

public class DBHandlerRegistry {
   private static volatile DBHandlerRegistry instance = null;
   private static final String tag = "a";
   private ConcurrentHashMap<String, DatabaseMarker> handlers = new ConcurrentHashMap<>();

   public static DBHandlerRegistry getInstance() {
      if (instance == null) {
         synchronized(DBHandlerRegistry.class) {
            if (instance == null) {
               instance = new DBHandlerRegistry();
            }
         }
      }

      return instance;
   }

   private DBHandlerRegistry() {
   }

   public final void register(String first, String second, DatabaseMarker marker) {
      this.handlers.put(getKey(first, second), marker);
   }

   public final DatabaseMarker lookup(String first, String second) {
      return this.handlers.get(getKey(first, second));
   }

   public final void unregister(String first, String second) {
      this.handlers.remove(getKey(first, second));
   }

   /**
    * Example: ("a", "b") becomes "a|b". Null parts turn into "null". A "|" inside either part can
    * make two different pairs produce the same key, for instance ("a|b", "c") and ("a", "b|c").
    */
   private static String getKey(String first, String second) {
      return first + "|" + second;
   }
}
