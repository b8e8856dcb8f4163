// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse.engine;

/**
 * Loads thumbnails in Matisse's own grid. This stand-in uses the system picker, which draws its own
 * thumbnails, so nothing is asked of an engine.
 */
public interface ImageEngine {
}
