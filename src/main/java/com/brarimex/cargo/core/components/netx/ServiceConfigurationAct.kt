/*
 * Screen that lists every registered server config and lets the user switch the active one.
 * setupUI wires a RecyclerView adapter, setupData fills it from the registry, and setupEvent
 * handles taps. Picking a different environment asks for confirmation, persists the choice through
 * ServerConfigMgr, shows a loading indicator for 600 ms and then calls CargoActivityMgr.destroy.
 */
package com.brarimex.cargo.core.components.netx

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.uix.NormalMessageDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 环境切换界面
 */
class ServiceConfigurationAct : CargoBaseActivity<DefaultViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ServiceConfigurationAct::class.java))
        }
    }

    /**
     * Created through DefaultViewModelFactory and handed to the base class by the viewModel
     * override.
     */
    private val defaultViewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    override fun setLayoutId(): Int = R.layout.activity_service_configuration

    override fun setupStatusBar() {
        super.setupStatusBar()

        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var serviceAdapter: ServiceAdapter

    override fun setupUI() {
        recyclerView = findViewById(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(this@ServiceConfigurationAct)
        serviceAdapter = ServiceAdapter()
        recyclerView.adapter = serviceAdapter
    }

    override fun setupData() {
        // Row order follows the registry map's iteration order, which for mutableMapOf is
        // insertion order.
        serviceAdapter.setList(ServerConfigMgr.configs.getAll().values.toMutableList())
    }

    override fun setupEvent() {
        serviceAdapter.setOnItemClickListener { _, _, position ->
            val item = serviceAdapter.getItem(position)
            if (item.env == ServerConfigMgr.environment.env) {
                // 和当前一致 不切换 不再弹窗
                return@setOnItemClickListener
            }
            NormalMessageDialog.newInstance(
                    "温馨提示",
                    "修改完环境配置之后需要手动重启应用才能生效!\n确定要这样做吗？")
                    .setOnPositiveClick { dialog ->
                        dialog.dismiss()
                        // Persisted and applied before the loading delay, so the stored choice
                        // holds even if the coroutine below is cancelled.
                        ServerConfigMgr.setEnvironment(this@ServiceConfigurationAct, item)
                        // Runs in lifecycleScope, so the delay and the destroy call are cancelled
                        // if this activity is destroyed first.
                        lifecycleScope.launch {
                            showLoading()
                            delay(600L)
                            hideLoading()
                            CargoActivityMgr.destroy()
                        }

                    }
                    .setOnNegativeClick {
                        it.dismiss()
                    }
                    .show(supportFragmentManager, "service-config-alert")
        }
    }

    /**
     * Returns the viewModels delegate, so the base class gets the same instance on every read.
     */
    override val viewModel: DefaultViewModel get() {
        return defaultViewModel
    }

    class ServiceAdapter : BaseQuickAdapter<ServerConfig, BaseViewHolder>(R.layout.item_service_configuration) {
        override fun convert(holder: BaseViewHolder, item: ServerConfig) {
            holder.setText(R.id.text1, item.getServiceName())
            // Shows an empty string when the config's base URL is empty.
            holder.setText(R.id.text2, item.getBaseUrl(""))
            // Hides the checkbox on every row except the one whose env matches the active config.
            holder.setGone(R.id.checkbox, ServerConfigMgr.environment.env != item.env)
        }
    }
}
