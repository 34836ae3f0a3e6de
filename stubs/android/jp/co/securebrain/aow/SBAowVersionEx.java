// Stand-in for the heuristic engine's version record (library version and pattern-file version).
package jp.co.securebrain.aow;

public class SBAowVersionEx {
    public final String versionLib;
    public final String versionSbd;

    public SBAowVersionEx(String versionLib, String versionSbd) {
        this.versionLib = versionLib;
        this.versionSbd = versionSbd;
    }
}
