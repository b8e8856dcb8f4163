/*
 * One row of the feedback photo grid; itemType carries PHOTO_PLUS or PHOTO_NORMAL through
 * MultiItemEntity.
 */
package com.brarimex.cargo.app.ui.user.feedback

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FeedbackData(
    override val itemType: Int,
    val path: String? = null,
    val url: String? = null
) : MultiItemEntity
