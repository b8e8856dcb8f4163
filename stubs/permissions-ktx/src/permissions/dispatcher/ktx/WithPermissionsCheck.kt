// Small stand-in of `withPermissionsCheck` from PermissionsDispatcher ktx (permissions.dispatcher.ktx)
// for running and testing this app here; it is not the library itself. It hands on to the served
// ktx 1.1.4 `constructPermissionsRequest(...).launch()`.
package permissions.dispatcher.ktx

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import permissions.dispatcher.PermissionRequest

/**
 * Runs [requiresPermission] once every one of [permissions] is granted, asking for them when
 * needed: [onShowRationale] before asking again after a refusal (it must call
 * `proceed()` or `cancel()`; without it the request goes straight on), [onPermissionDenied] on a
 * refusal and [onNeverAskAgain] when the system will not ask any more.
 *
 * The ktx requester reaches its callbacks through weak references, so each activity holds one
 * requester per permission set here, with its callbacks, until it is destroyed; a later call for
 * the same set reuses it and answers with that call's callbacks.
 */
fun FragmentActivity.withPermissionsCheck(
    vararg permissions: String,
    onShowRationale: ((PermissionRequest) -> Unit)? = null,
    onPermissionDenied: (() -> Unit)? = null,
    onNeverAskAgain: (() -> Unit)? = null,
    requiresPermission: () -> Unit
) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    val checks = liveChecks.getOrPut(this) {
        lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                liveChecks.remove(owner)
            }
        })
        HashMap()
    }
    val check = checks.getOrPut(permissions.sorted().joinToString(",")) {
        PermissionsCheck(this, permissions)
    }
    check.onShowRationale = onShowRationale
    check.onPermissionDenied = onPermissionDenied
    check.onNeverAskAgain = onNeverAskAgain
    check.requiresPermission = requiresPermission
    check.requester.launch()
}

/** Requests in flight per activity; touched on the main thread only. */
private val liveChecks = HashMap<LifecycleOwner, HashMap<String, PermissionsCheck>>()

private class PermissionsCheck(activity: FragmentActivity, permissions: Array<out String>) {
    var onShowRationale: ((PermissionRequest) -> Unit)? = null
    var onPermissionDenied: (() -> Unit)? = null
    var onNeverAskAgain: (() -> Unit)? = null
    var requiresPermission: () -> Unit = {}

    // Held here because the requester keeps some of them only through weak references.
    private val rationaleRelay: (PermissionRequest) -> Unit = { request ->
        onShowRationale?.invoke(request) ?: request.proceed()
    }
    private val deniedRelay: () -> Unit = { onPermissionDenied?.invoke() }
    private val neverAskAgainRelay: () -> Unit = { onNeverAskAgain?.invoke() }
    private val grantedRelay: () -> Unit = { requiresPermission() }

    val requester: PermissionsRequester = activity.constructPermissionsRequest(
        *permissions,
        onShowRationale = rationaleRelay,
        onPermissionDenied = deniedRelay,
        onNeverAskAgain = neverAskAgainRelay,
        requiresPermission = grantedRelay
    )
}
