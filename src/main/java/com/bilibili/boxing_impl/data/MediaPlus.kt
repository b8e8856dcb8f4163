/*
 * Multi-type adapter entity whose item type is always 0.
 */
package com.bilibili.boxing_impl.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class MediaPlus : MultiItemEntity {

    override val itemType: Int
        get() = 0

}
