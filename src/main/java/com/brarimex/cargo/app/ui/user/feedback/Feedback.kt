/*
 * Item type constants that tell feedback grid rows apart: the add-photo tile and a picked photo.
 */
package com.brarimex.cargo.app.ui.user.feedback

const val PHOTO_PLUS = 0

const val PHOTO_NORMAL = 1
