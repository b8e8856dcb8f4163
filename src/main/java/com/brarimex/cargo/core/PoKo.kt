/*
 * Class marker annotation kept in compiled classes but not visible to runtime reflection.
 */
package com.brarimex.cargo.core

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class PoKo // 数据模型
