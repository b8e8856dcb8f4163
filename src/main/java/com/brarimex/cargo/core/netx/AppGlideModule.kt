/*
 * Registers this empty app module with Glide's annotation processor, using default options.
 */
package com.brarimex.cargo.core.netx

import com.bumptech.glide.annotation.GlideModule

@GlideModule
class AppGlideModule :com.bumptech.glide.module.AppGlideModule(){
}
