/*
 * Tracks open base activities in a stack: each is pushed during its onCreate and removed by finish
 * from its onDestroy, so the top is the current screen. Callers can finish one activity, all of
 * them, all but one class, or all but FinishHoldMarker ones; destroy also kills the process.
 */
package com.brarimex.cargo.core

import android.os.Process
import java.util.Stack
import kotlin.system.exitProcess

object CargoActivityMgr {
    private val stack = Stack<CargoBaseActivity<*>>()

    val current: CargoBaseActivity<*>?
        get() = stack.lastOrNull()

    fun push(activity: CargoBaseActivity<*>) {
        stack.add(activity)
    }

    fun pop() {
        current?.also { finish(it) }
    }

    fun <VM : CargoViewModel> finish(activity: CargoBaseActivity<out VM>) {
        if (activity.isFinishing.not()) {
            activity.finish()
        }
        stack.remove(activity)
    }

    fun clear(without: CargoBaseActivity<*>? = null) {
        if (without == null) {
            stack.filter { it.isFinishing.not() }.forEach { it.finish() }
        } else {
            // Compares runtime classes, so every instance of the kept activity's class stays open;
            // the stack is emptied either way, so those survivors are no longer tracked.
            stack
                .filter { it.isFinishing.not() && it::class.java != without::class.java }
                .forEach { it.finish() }
        }

        stack.clear()
    }

    fun finishWithoutMarker(without: Boolean) {
        if (!without) {
            stack.filter { it.isFinishing.not() }.forEach { it.finish() }
            stack.clear()
        } else {
            stack
                .filter { it.isFinishing.not() && it !is FinishHoldMarker }
                .forEach { it.finish(); stack.remove(it) }
        }
    }

    fun exit() {
        clear()
    }

    fun destroy() {
        exit()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }
}
