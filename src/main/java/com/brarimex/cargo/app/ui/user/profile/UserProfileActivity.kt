/*
 * Shows the signed-in user's profile, saved address and account actions. setupData asks
 * locationViewModel for the local list and fills the user fields from UserDataSource.
 * setupLifecycle observes the address result and adds it to the address card. EventBus location
 * and user change events rerun those same loads, so the screen refreshes after edits made
 * elsewhere. The title bar's next button opens a logout confirmation, and tapping the version text
 * opens the app's store page.
 */
package com.brarimex.cargo.app.ui.user.profile

import android.widget.TextView
import androidx.activity.viewModels
import com.brarimex.cargo.address.AddressProfileCardView
import com.brarimex.cargo.address.location.LocationViewModel
import com.brarimex.cargo.address.location.LocationViewModelFactory
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.CargoApp
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.event.LocationChangedEvent
import com.brarimex.cargo.comm.event.UserChangedEvent
import com.brarimex.cargo.comm.glide.GlideLoader
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.comm.router.UserRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.helpx.um.AppRecordHelper
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.core.utilx.NetUtil
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserProfileActivity : CargoBaseActivity<UserProfileViewModel>() {

    override val viewModel by viewModels<UserProfileViewModel> {
        UserProfileViewModelFactory()
    }

    private val locationViewModel by viewModels<LocationViewModel> {
        LocationViewModelFactory()
    }

    override fun setupUI() {

        val versionView = this.findViewById<TextView>(R.id.versionView)
        versionView.text = "版本号：1.0.6"
    }

    override fun setupData() {
        // This only starts the load; the address reaches the card later, through the observer
        // registered in setupLifecycle.
        locationViewModel.localList()
        setupUserData()
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        locationViewModel.locationListAddressUIModel.observe(this, {
            // The address is taken through consume(), and the card is only touched when that
            // returns non-null.
            val address = it.consume()
            address?.run {
                val addressCardView =
                    this@UserProfileActivity.findViewById<AddressProfileCardView>(R.id.addressCardView)
                addressCardView.addAddress(this)
            }
        })
    }

    fun setupUserData() {
        // With no current user nothing is updated, so the views keep whatever they showed before.
        UserDataSource.getInstance().user?.run {
            val avatarView = this@UserProfileActivity.findViewById<CircleImageView>(R.id.avatarView)
            GlideLoader.avatar(this@UserProfileActivity, avatarView, this.avatar)

            val nameView = this@UserProfileActivity.findViewById<UITextView>(R.id.nameView)
            // Falls back to the username when no nickname is set.
            nameView.text = this.nickname ?: this.username

            val companyView = this@UserProfileActivity.findViewById<UITextView>(R.id.companyView)
            companyView.text = this.companyName

            val professionView = this@UserProfileActivity.findViewById<UITextView>(R.id.professionView)
            professionView.text = this.jobTitle

            val phoneView = this@UserProfileActivity.findViewById<UITextView>(R.id.phoneView)
            phoneView.text = this.mobile

            val emailView = this@UserProfileActivity.findViewById<UITextView>(R.id.emailView)
            emailView.text = this.email


        }
    }

    override fun setupEvent() {

        val btnEdit = this.findViewById<UITextView>(R.id.btnEdit)
        btnEdit.click {
            UserRouter.routeToProfileEdit()
        }

        val addressCardView =
            this.findViewById<AddressProfileCardView>(R.id.addressCardView)
        addressCardView.setOnAddAddressClick {
            AddressRouter.routeToEdit()
        }

        val simpleTitleBarView = this.findViewById<UISimpleTitleBar>(R.id.titleBarView)
        simpleTitleBarView.setOnNextClickListener {
            // Both dialog buttons dismiss it first; only the positive one records the sign-off and
            // then logs out.
            NormalMessageDialog.newInstance("退出登录", null)
                .setOnNegativeClick {
                    it.dismiss()
                }
                .setOnPositiveClick {
                    it.dismiss()
                    AppRecordHelper.helper.onAccountSigOff()
                    CargoApp.app.logout()
                }.show(supportFragmentManager, "exit")
        }

        val versionView = this.findViewById<TextView>(R.id.versionView)
        versionView.click {
            // Opens the market listing for this app's own package name.
            NetUtil.toMarket(this, packageName)
        }


        val titleBarView = this.findViewById<UISimpleTitleBar>(R.id.titleBarView)
        // Returning true consumes the long press, so no further long-click handling runs on the
        // title bar.
        titleBarView.setOnLongClickListener { true }
    }

    /**
     * Runs on the main thread because the reload ends in view updates; delivery depends on
     * isEventBusEnable returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadMainLocationChanged(event: LocationChangedEvent) {
        locationViewModel.localList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onThreadMainUserChanged(event: UserChangedEvent) {
        // Rereads the current user from UserDataSource and rebinds every profile field.
        setupUserData()
    }

    override fun isEventBusEnable(): Boolean {
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_user_profile
    }

    override fun setTitleBarId(): Int {
        // Uses the comm module's R class rather than this app's.
        return com.brarimex.cargo.comm.R.id.titleBarView
    }
}
