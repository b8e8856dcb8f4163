/*
 * A permission gate screen that lists the app's required permissions and, on its button, requests
 * six runtime permissions through the PermissionsDispatcher Kotlin extension. If all six are
 * granted the screen closes. If they are not, the rationale, denied and never-ask-again callbacks
 * each open dialogs, and the denied and never-ask-again routes end at the system settings page
 * from PermissionsPageManager. The companion start() opens this screen only when at least one of
 * those permissions is missing, and the back key does not close it.
 */
package com.brarimex.cargo.comm.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.appcompat.widget.SwitchCompat
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.comm.R
import com.brarimex.cargo.comm.model.PermissionItem
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.permission.PermissionsPageManager
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.UIRoundButton
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.ktx.withPermissionsCheck

class PermissionActivity : CargoBaseActivity<DefaultViewModel>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_permission
    }

    override fun setupData() {

    }

    private lateinit var adapter: PermissionItemAdapter

    override fun setupUI() {
        adapter = PermissionItemAdapter()
        // The same RecyclerView is looked up twice; both lookups must return one view for the
        // adapter and layout manager to pair up.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Every row passes required = true, so the adapter shows each switch as checked and
        // disabled, and the user cannot toggle any of them.
        adapter.setNewData(
            mutableListOf(
                PermissionItem("设备信息", "(包括读取设备状态和识别码)",true,R.drawable.abc_device_permission_request),
                PermissionItem("定位", "",true,R.drawable.abc_location_permission_request),
                PermissionItem("存储", "(设置头像需要读取相册)",true,R.drawable.abc_storage_permission_request),
                PermissionItem("相机", "(设置头像需要读使用摄像头)",true,R.drawable.abc_camera_permission_request),
                PermissionItem("拨打电话", "(联系客服需要拨打电话)",true,R.drawable.abc_call_permission_request)
            )
        )
    }

    /**
     * Runs as the rationale callback: the positive button calls proceed(), which continues the
     * system prompt, and the negative button calls cancel(), which stops this request.
     */
    fun requestRetation(request: PermissionRequest) {

        NormalMessageDialog.newInstance("权限申请", "使用本应用需要一些必要的权限，请允许")
            .setOnNegativeClick {
                it.dismiss()
                request.cancel()
            }
            .setOnPositiveClick {
                it.dismiss()
                request.proceed()
            }
            .show(supportFragmentManager, "permission-ask")
    }

    fun onRequestDenied() {


        // The cancel button is hidden, so this dialog's only action leads on to the settings
        // confirmation dialog.
        NormalMessageDialog.newInstance(
            "权限申请",
            "权限申请被拒绝，将无法正常使用该应用，请在设置中处理"
        ).setOkText("去设置").setCancelShown(false).setOnPositiveClick {
            it.dismiss()
            showPermissionDetailDialog()
        }.show(supportFragmentManager, "permission-denied")
    }


    /**
     * Asks for a second confirmation before leaving the app for the settings page built by
     * PermissionsPageManager; the negative button only dismisses.
     */
    private fun showPermissionDetailDialog() {
        NormalMessageDialog.newInstance("即将跳转", null)
            .setOnPositiveClick {
                it.dismiss()
                startActivity(PermissionsPageManager.getIntent(this))

            }
            .setOnNegativeClick {
                it.dismiss()
            }
            .setOkText("立即跳转")
            .show(
                supportFragmentManager, "permission"
            )

    }

    /**
     * After never-ask-again the system no longer shows its prompt, so settings is the remaining
     * route to a grant.
     */
    fun onRequestNeverAskAgain() {
        showToast("请打开必要权限")
        showPermissionDetailDialog()
    }

    override fun setupEvent() {
        findViewById<UIRoundButton>(R.id.btnOk).setOnClickListener {
            // The trailing lambda runs only when all six permissions are granted; the isFinishing
            // check skips a second finish() if the screen is already closing.
            withPermissionsCheck(
                *arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE
                ),
                onShowRationale = {
                    requestRetation(it)
                },
                onPermissionDenied = {
                    onRequestDenied()
                },
                onNeverAskAgain = {
                    onRequestNeverAskAgain()
                }) {
                if (!isFinishing) {
                    finish()
                }
            }
        }
    }

    /**
     * super is not called, so the back key shows a toast and leaves the screen open.
     */
    override fun onBackPressed() {
        showToast("权限申请未通过")

    }

    /**
     * Each read returns the lazily created view model held by viewModelDelegate, so every access
     * sees the same instance.
     */
    override val viewModel: DefaultViewModel get() {
        return viewModelDelegate
    }

    companion object {

        fun start(context: Context) {


            // The check passes only if all six permissions are held; a single missing one launches
            // the screen.
            if (!PermissionUtils.hasSelfPermissions(
                    context,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE
                )
            ) {
                context.startActivity(Intent(context, PermissionActivity::class.java))
            }

        }
    }

    class PermissionItemAdapter :
        BaseQuickAdapter<PermissionItem, BaseViewHolder>(R.layout.item_permission) {
        override fun convert(helper: BaseViewHolder, item: PermissionItem) {
            // Hides the divider on the last row; with the five items, position 4 equals itemCount
            // − 1 and loses its line.
            helper.setGone(R.id.line1, helper.adapterPosition == itemCount - 1)
            helper.setText(R.id.text, item.name)
            helper.setText(R.id.text1, item.desc)
            // Hides the description when it is null or empty, which hides it for the location row,
            // whose description is "".
            helper.setGone(R.id.text1,item.desc == null || item.desc.isEmpty())
            helper.setImageResource(R.id.image,item.image)
            // Every switch is forced on regardless of the grant state; required only decides
            // whether it can be touched.
            helper.getView<SwitchCompat>(R.id.switchView).isChecked = true
            helper.getView<SwitchCompat>(R.id.switchView).isEnabled = !item.required
        }
    }

    /**
     * The view model is created lazily on first access through viewModel.
     */
    private val viewModelDelegate: DefaultViewModel by viewModels { DefaultViewModelFactory() }

}
