package com.brarimex.cargo.core.ktx

/**
 * A LiveData payload that is handed out once: consume() returns the content the first time and null
 * after that, while peek() always returns it.
 */
class ConsumedEvent<T>(private val content: T?) {

    private var consumed = false

    fun consume(): T? {
        if (consumed) return null
        consumed = true
        return content
    }

    fun peek(): T? = content
}
