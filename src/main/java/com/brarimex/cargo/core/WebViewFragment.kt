/*
 * Hosts a full-screen WebView that opens the URL and title passed in the fragment arguments.
 * setupUI builds and configures the WebView, starts Safe Browsing and adds the view to the content
 * layout. setupData and setupEvent wire the title bar and the system back button so that both step
 * back through page history before finishing the activity. The lifecycle overrides pass resume and
 * pause on to the WebView and tear it down when the view is destroyed. Two nested clients keep
 * only weak references: one keeps navigation inside the view and cancels loads on SSL errors or
 * Safe Browsing hits, the other denies web permission requests.
 */
package com.brarimex.cargo.core

import android.app.Activity
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.addCallback
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.core.utilx.NetUtil

import java.lang.ref.WeakReference

class WebViewFragment : CargoBaseFragment() {
    private var toUrl: String? = null
    private var title: String? = null
    private var titleBarEnable = true
    private var webView: WebView? = null
    /**
     * Set to true once the startSafeBrowsing callback runs, whether or not initialization
     * succeeded; reset to false each time setupUI builds a new WebView.
     */
    private var isSafeWebViewInitialized = false

    override fun setLayoutId() = R.layout.fragment_web

    override fun setupStatusBar() {
        super.setupStatusBar()
        ImmersionBar.with(this).titleBar(R.id.titleBarView).init()
    }

    override fun setupUI(view: View) {
        // Missing arguments leave url and title null and the title bar enabled.
        toUrl = requireArguments().getString("url", null)
        title = requireArguments().getString("title", null)
        titleBarEnable = requireArguments().getBoolean("titleBarEnable", true)
        Logger.d("WebViewFragment", "url = $toUrl  title = $title")


        webView = WebView(requireContext()).apply {
            with(settings) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) setSafeBrowsingEnabled(true)
                javaScriptEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                builtInZoomControls = true
                domStorageEnabled = true
                displayZoomControls = false
                // HTTPS pages may not load HTTP subresources.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Both clients receive weak references, so the WebView does not keep this fragment or
            // its activity alive.
            webViewClient = WebViewClient(this@WebViewFragment)
            webChromeClient = WebViewChromeClient(requireActivity())

            isSafeWebViewInitialized = false
            if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
                WebViewCompat.startSafeBrowsing(
                    requireContext(),
                    object : ValueCallback<Boolean> {
                        override fun onReceiveValue(success: Boolean) {
                            isSafeWebViewInitialized = true
                            if (!success) Logger.d("MY_APP_TAG", "Unable to initialize Safe Browsing!")
                        }

                    })
            }
            loadUrl(toUrl)
            // Inside apply, this is the new WebView, which is added to fill contentLayout after
            // loading has started.
            requireView().findViewById<FrameLayout>(R.id.contentLayout).addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Only a toast is shown when NetUtil reports no connection; the page load above still goes
        // ahead.
        if (!NetUtil.has(requireContext())) showToast("请检查网络连接")
    }

    override fun setupData() {
        // Uses the title read in setupUI, so this must run after it, falling back to a fixed
        // default when the title was absent.
        requireView().findViewById<UISimpleTitleBar>(R.id.titleBarView).setTitle(title ?: "网页")
        requireView().findViewById<UISimpleTitleBar>(R.id.titleBarView).visibility =
            if (titleBarEnable) View.VISIBLE else View.GONE
        requireView().findViewById<UISimpleTitleBar>(R.id.titleBarView).setOnBackClickListener {
            if (webView?.canGoBack() == true) webView?.goBack()
            else requireActivity().finish()
        }
    }

    override fun setupEvent(view: View) {
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner) {
                if (webView?.canGoBack() == true) webView?.goBack()
                else requireActivity().finish()
            }
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onDestroyView() {
        // Runs before super so that requireView still returns the layout; clearing the field turns
        // later onResume or onPause calls into no-ops.
        webView?.let {
            requireView().findViewById<FrameLayout>(R.id.contentLayout).removeView(it)
            it.destroy()
            webView = null
        }
        super.onDestroyView()
    }

    class WebViewClient(fragment: WebViewFragment) : WebViewClientCompat() {
        private var fragmentRef: WeakReference<WebViewFragment> = WeakReference(fragment)


        /**
         * Every navigation is loaded in the same view and reported as handled, so links never open
         * in another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            return true
        }

        /**
         * The load is cancelled rather than allowed to proceed; if the fragment or its activity is
         * already gone, nothing runs.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            fragmentRef.get()?.activity?.runOnUiThread {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                    view?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

                handler?.cancel()
            }
        }

        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // Returning false tells WebView the renderer loss was not handled, so the system
            // terminates the app process.
            return false
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponseCompat
        ) {
            fragmentRef.get()?.activity?.runOnUiThread {
                // Without this feature, nothing is sent to the callback and no toast appears.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
                    // Passing true reports the hit and navigates back to a safe page.
                    callback.backToSafety(true)
                    Toast.makeText(
                        view.context, "Unsafe web page blocked.", Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

    }

    class WebViewChromeClient(activity: Activity) : WebChromeClient() {
        private var activityRef: WeakReference<Activity> = WeakReference(activity)

        override fun onPermissionRequest(request: PermissionRequest?) {
            // Every permission request from a page is denied on the UI thread.
            activityRef.get()?.runOnUiThread { request?.deny() }
        }

    }
}
