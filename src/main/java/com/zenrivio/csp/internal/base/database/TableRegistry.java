/*
 * Works out which tables belong to which database category by parsing the category creation
 * scripts. It builds two indexes, category to table names and table name to categories. The
 * indexes are filled lazily under a fair lock the first time any lookup runs, then kept for the
 * process. Lookups such as getCategoriesForTable, getTablesForCategory and getPrimaryCategory read
 * those static maps. The file also builds the sibling paths used when backing up or setting aside
 * a database file.
 */
package com.zenrivio.csp.internal.base.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zenrivio.csp.internal.base.setup.DataUtils;

public final class TableRegistry {
   /**
    * Both maps store each key as its own value, so they act as sets. Table names are lowercased.
    */
   static HashMap<DBCategory, HashMap<String, String>> categoryTables = new HashMap<>();
   static HashMap<String, HashMap<DBCategory, DBCategory>> tableCategories = new HashMap<>();
   private static ReentrantLock lock = new ReentrantLock(true);

   public static ArrayList<DBCategory> getAllCategories() {
      ArrayList<DBCategory> categories = new ArrayList<>();
      for (DBCategory category : DBCategory.values()) {
         categories.add(category);
      }

      return categories;
   }

   /**
    * Returns an empty list for a null or empty name or an unknown table. Lookup ignores case. With
    * two or more matches, the result is sorted in enum declaration order.
    */
   public static ArrayList<DBCategory> getCategoriesForTable(String table) {
      ArrayList<DBCategory> categories = new ArrayList<>();
      loadTables();
      if (table != null && !table.isEmpty()) {
         HashMap<DBCategory, DBCategory> tableMap = tableCategories.get(table.toLowerCase());
         if (tableMap != null && !tableMap.isEmpty()) {
            for (Map.Entry<DBCategory, DBCategory> entry : tableMap.entrySet()) {
               categories.add(entry.getValue());
            }
         }

         if (categories.size() >= 2) {
            Collections.sort(categories);
         }
      }

      return categories;
   }

   /**
    * The file name is matched without regard to case against each category's file name. An unknown
    * name, and "iac.db", which has no scripts, both give an empty list.
    */
   public static ArrayList<String> getTablesForCategory(String fileName) {
      ArrayList<String> tables = new ArrayList<>();
      loadTables();
      if (fileName != null && !fileName.isEmpty()) {
         DBCategory category = findCategoryByFileName(fileName.toLowerCase());
         HashMap<String, String> tableMap = categoryTables.get(category);
         if (tableMap != null && !tableMap.isEmpty()) {
            for (String table : tableMap.keySet()) {
               tables.add(table);
            }
         }
      }

      return tables;
   }

   /**
    * table must not be null. It falls back to CORE when the table is empty or unknown. Otherwise
    * it returns the earliest category in declaration order that holds the table.
    */
   public static DBCategory getPrimaryCategory(String table) {
      DBCategory category = DBCategory.CORE;
      if (!table.isEmpty() && category != null) {
         ArrayList<DBCategory> categories = getCategoriesForTable(table);
         if (!categories.isEmpty()) {
            category = categories.get(0);
         }
      }

      return category;
   }

   public static String getBackupPath(String path) {
      return buildSuffixedPath(path, "prev");
   }

   /**
    * Replaces everything from the last dot onward. For example, "/d/core.db" with "prev" becomes
    * "/d/coreprev.db". It returns null for a null or empty path, or a path with no dot.
    */
   private static String buildSuffixedPath(String path, String suffix) {
      String suffixedName = suffix.concat(".db");
      if (path != null && !path.isEmpty()) {
         int dotIndex = path.lastIndexOf('.');
         if (dotIndex >= 0) {
            return path.substring(0, dotIndex).concat(suffixedName);
         }
      }

      return null;
   }

   public static String getCorruptPath(String path) {
      return buildSuffixedPath(path, "corrupt");
   }

   private static DBCategory findCategoryByFileName(String fileName) {
      for (DBCategory category : DBCategory.values()) {
         String categoryFileName = category.getFileName();
         if (categoryFileName != null && !categoryFileName.isEmpty() && categoryFileName.equalsIgnoreCase(fileName)) {
            return category;
         }
      }

      return null;
   }

   private static void loadTables() {
      lock.lock();

      try {
         // The maps are only built while categoryTables is empty. If every script produced
         // nothing, parsing is tried again on the next call.
         if (categoryTables == null || categoryTables.size() <= 0) {
            for (DBCategory category : getAllCategories()) {
               String script = null;
               switch (category) {
                  case CORE:
                     script = DataUtils.concat(DatabaseScripts.coreTableScripts);
                     break;
                  case PP:
                     script = DataUtils.concat(DatabaseScripts.appTableScripts);
                     break;
                  case REPORT:
                     script = DataUtils.concat(DatabaseScripts.eventTableScripts);
                     break;
                  // IAC, and any other category not listed, gets no script. It ends up with no
                  // entry in either map.
                  default:
                     break;
               }

               if (script != null && !script.isEmpty()) {
                  HashMap<String, Boolean> statements = DataUtils.splitToSet(script, ";");
                  HashMap<String, String> tables = new HashMap<>();
                  if (statements != null) {
                     for (Map.Entry<String, Boolean> entry : statements.entrySet()) {
                        // Takes the "tb_" table name that stands before the opening parenthesis
                        Matcher matcher = Pattern.compile("tb_\\S+(\\()", 2).matcher(entry.getKey());
                        if (matcher.find()) {
                           String match = matcher.group(0);
                           if (match != null) {
                              // The greedy \S+ may reach past the name to a later "(" in the same
                              // run of non-space text. Cutting at the first "(" keeps just the
                              // name.
                              String table = match.substring(0, match.indexOf('(')).toLowerCase();
                              tables.put(table, table);
                           }
                        }
                     }
                  }

                  categoryTables.put(category, tables);
                  for (String table : tables.keySet()) {
                     HashMap<DBCategory, DBCategory> categories = tableCategories.get(table);
                     if (categories == null || categories.isEmpty()) {
                        tableCategories.put(table, new HashMap<DBCategory, DBCategory>());
                        categories = tableCategories.get(table);
                     }

                     // A table declared in several scripts collects one entry for each category.
                     categories.put(category, category);
                     tableCategories.put(table, categories);
                  }
               }
            }
         }
      } finally {
         lock.unlock();
      }
   }
}
