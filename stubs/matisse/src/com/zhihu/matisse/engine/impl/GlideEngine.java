// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/** Accepted by {@code SelectionCreator.imageEngine}; the system picker needs no image loading. */
public class GlideEngine implements ImageEngine {
}
