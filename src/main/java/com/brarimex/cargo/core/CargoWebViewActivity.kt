/*
 * Shows a web page by hosting one WebViewFragment that gets this activity's launch extras as its
 * arguments; start() packs url, optional title and title bar flag into them.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels

class CargoWebViewActivity : CargoBaseActivity<DefaultViewModel>() {

    companion object {
        fun start(
            context: Context,
            url: String,
            title: String? = null,
            titleBarEnable: Boolean = true
        ) {
            val intent = Intent(context, CargoWebViewActivity::class.java)
            intent.putExtra("url", url)
            // A null title is left out, so the fragment finds no title key at all.
            if (title != null) intent.putExtra("title", title)
            intent.putExtra("titleBarEnable", titleBarEnable)
            context.startActivity(intent)
        }
    }

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }
    private var webViewFragment: WebViewFragment? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_cargo_webview
    }

    override fun setupUI() {
        // After recreation the field is null but the fragment manager has restored the tagged
        // fragment, so checking the tag stops a second one being added.
        if ((webViewFragment ?: supportFragmentManager.findFragmentByTag("web")) == null) {
            val fragment = WebViewFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentView, fragment, "web")
                .commitNow()
            webViewFragment = fragment
        }
    }

    override fun setupEvent() {

    }

    override fun setupData() {

    }
}
