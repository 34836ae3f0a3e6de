/*
 * Maps numeric threat-category codes to Japanese display labels. The codes are sparse (3, 4, 7, 8,
 * 9, 21, 22, 31), and get returns null for any code not listed.
 */
package jp.dorvevan.android.sagiwall.define;

import java.util.HashMap;

public class AppThreatCategory {
    private static final HashMap<Integer, String> THREAT_CATEGORY = new HashMap<Integer, String>() {
        private static final long serialVersionUID = 1L;
        {
            put(3, "フィッシング");
            put(4, "会員費搾取詐欺、不当請求");
            put(7, "偽ソフトウェア（偽ユーティリティーソフト）");
            put(31, "偽ソフトウェア（偽セキュリティソフト）");
            put(8, "Web改ざん、攻撃（クロスサイトスクリプティング）");
            put(9, "Web改ざん、攻撃（ドライブバイダウンロード）");
            put(21, "偽販売、違法販売（偽ブランド品販売）");
            put(22, "偽販売、違法販売（海賊版販売サイト）");
        }
    };
    public static String get(Integer code) {
        try {
            // HashMap accepts a null key in get and returns null, so a null code gives null rather
            // than an exception.
            return THREAT_CATEGORY.get(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
