/*
 * Subclasses FileProvider and neither adds nor overrides anything, so it behaves as FileProvider.
 */
package com.bilibili.boxing_impl

import androidx.core.content.FileProvider

class BoxingFileProvider:FileProvider() {
}
