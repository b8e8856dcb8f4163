/*
 * Binds a photo grid with two row kinds: an add tile, and photo tiles whose image GlideLoader
 * loads from each item's path.
 */
package com.brarimex.cargo.app.ui.user.feedback

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.app.R
import com.brarimex.cargo.comm.glide.GlideLoader

/**
 * The list starts with one add-type item, so a new adapter shows only the add tile.
 */
class PhotoAdapter : BaseMultiItemQuickAdapter<FeedbackData, BaseViewHolder>(mutableListOf<FeedbackData>( FeedbackData(TYPE_ADD))) {

    companion object {
        private const val TYPE_ADD: Int = 0
        private const val TYPE_NORMAL: Int = 1
    }

    init {
        addItemType(TYPE_ADD, R.layout.item_nine_photo_plus)
        addItemType(TYPE_NORMAL, R.layout.item_nine_photo_normal)
    }

    override fun convert(helper: BaseViewHolder, item: FeedbackData) {
        when (helper.itemViewType) {
            // The add tile carries no per-item data, so nothing is bound here.
            TYPE_ADD -> {
            }
            TYPE_NORMAL -> {

                val imageView = helper.getView<ImageView>(R.id.image_view)
                GlideLoader.photo(context, imageView, item.path)

            }
        }

    }

}
