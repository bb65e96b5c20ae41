// Stand-in for Luban's filter: returns false for paths that must be left uncompressed.
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
