// Small stand-in of Luban 1.1.x (top.zibin.luban) for running and testing this app here; it is not
// the library itself.
package top.zibin.luban;

/** Decides per path whether an image should be compressed (true) or left as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
