/*
 * Robolectric tests of the profile editor, run against the server that ServerRule provides. Each
 * editor test logs in through LoginRepository, routes to the editor, fills its five text fields
 * and clicks save, then checks the toast, the user held by UserDataSource and the UserChangedEvent
 * posts that onUserChanged collects. The avatar tests take each intent the screen starts for a
 * result (permission request, chooser, crop screen) and feed an answer back with receiveResult.
 * Gallery is registered under the MediaStore authority, so a picked content URI resolves to a real
 * PNG in the cache.
 */
package com.brarimex.cargo.app.user

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bilibili.boxing.model.callback.IMediaTaskCallback
import com.bilibili.boxing.model.entity.BaseMedia
import com.bilibili.boxing.model.task.impl.ImageVideoTask
import com.bilibili.boxing_impl.data.BoxingCropper
import com.bilibili.boxing_impl.ui.BoxingCropActivity
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.user.edit.ProfileEditActivity
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.event.UserChangedEvent
import com.brarimex.cargo.app.ui.MainActivity
import com.brarimex.cargo.comm.router.UserRouter
import com.brarimex.cargo.login.repository.LoginRepository
import com.brarimex.cargo.waitFor
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/**
 * A gallery of an image, row 7, and a GIF, row 8, for the MediaStore queries of the app's
 * ImageVideoTask; a query gets the rows whose MIME type is among its arguments.
 */
class Gallery : ContentProvider() {
    /**
     * Returning true reports a successful start, so the provider can be registered and queried.
     */
    override fun onCreate() = true
    /**
     * Builds a cursor with only the requested columns and ignores where and order. A row is kept
     * only when the URI is the external images URI and the selection args list its MIME type. For
     * example, args of just "image/png" yield row 7 alone, and args holding both types yield rows
     * 7 and 8 in list order.
     */
    override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?) =
        MatrixCursor(columns).apply {
            listOf(
                mapOf("_id" to 7, "_data" to image, "width" to 60, "height" to 40, "mime_type" to "image/png"),
                mapOf("_id" to 8, "_data" to "$image.gif", "width" to 60, "height" to 40, "mime_type" to "image/gif"),
            ).filter { uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI && args.orEmpty().contains(it["mime_type"]) }
                .forEach { row -> addRow(columns!!.map { row[it] }) }
        }
    /**
     * Type lookups and writes do nothing, so the gallery always holds the same two rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0

    companion object {
        /**
         * This is the path that row 7 returns and that row 8 appends ".gif" to. query reads it on
         * every call, so tests set it before registering the provider.
         */
        var image = ""
    }
}

@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {
    /**
     * Gives access to rule.server, which open reads for the last code sent to the phone number.
     */
    @get:Rule
    val rule = ServerRule()

    /**
     * This 11-digit number is used both to log in and as the value the phone field must show
     * before open returns.
     */
    private val phone = "13900000000"
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the UserChangedEvent posts received after open registers; tests compare its size with
     * the number of successful saves.
     */
    private val events = mutableListOf<UserChangedEvent>()

    @Subscribe
    fun onUserChanged(event: UserChangedEvent) {
        events += event
    }

    /**
     * Drops the subscription that open made, so the shared default bus does not carry this test
     * instance into the next test.
     */
    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Logs in as a new user and opens profile editing by its route. */
    private fun open(): ProfileEditActivity {
        // Login blocks until done, so the user exists before routing. The code comes from the
        // server, which records the last code sent to each number.
        runBlocking {
            LoginRepository().sendPhoneCode("+86", phone)
            LoginRepository().phoneLogin(phone, rule.server.lastCode(phone)!!)
        }
        // Registration comes after login, so events counts only what the later saves post.
        EventBus.getDefault().register(this)
        UserRouter.routeToProfileEdit()
        // The route starts the editor from the application context, so its intent is taken from
        // the application shadow and the route's extras reach the built activity.
        val activity = Robolectric.buildActivity(ProfileEditActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Returns only once the form shows the logged-in user's phone, which shows the user's data
        // has been loaded.
        waitFor { true.takeIf { activity.field(R.id.phoneView).text.toString() == phone } }
        return activity
    }

    private fun Activity.field(id: Int) = findViewById<EditText>(id)

    /**
     * Values go to name, company, profession, phone and email in that order; fewer than five
     * values throws an index error.
     */
    private fun Activity.fill(vararg form: String) = listOf(R.id.nameView, R.id.companyView, R.id.professionView, R.id.phoneView, R.id.emailView)
        .forEachIndexed { i, id -> field(id).setText(form[i]) }

    private fun Activity.save(message: String) {
        // Clears earlier toasts so that an old toast with the same text cannot satisfy the wait.
        ShadowToast.reset()
        findViewById<View>(R.id.btnNext).performClick()
        waitFor { true.takeIf { ShadowToast.showedToast(message) } }
    }

    /**
     * Each call rewrites photo.png in the cache as a 60×40 PNG.
     */
    private fun image() = File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The next screen started for a result that [matches], past others (route and permission requests). */
    private fun Activity.started(matches: (Intent) -> Boolean) =
        waitFor { generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }.firstOrNull(matches) }

    /** Answers the open picker with [picked]; gives the crop request. */
    private fun ProfileEditActivity.pick(picked: Uri): Intent {
        // The picker is a chooser that wraps a GET_CONTENT intent.
        val chooser = started { it.action == Intent.ACTION_CHOOSER }
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The picked URI goes back as the result data, and the editor answers by starting the crop
        // screen.
        shadowOf(this).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(picked))
        return started { it.component?.className == BoxingCropActivity::class.java.name }
    }

    @Test
    fun theFirstSaveStoresTheProfileAndGoesHomeALaterOneCloses() {
        val activity = open()
        activity.fill("张三", "博瑞物流", "调度", phone, "")
        activity.save("更新成功")
        // The first save stores the name, company and job title on the shared user.
        val user = UserDataSource.getInstance().user!!
        assertEquals(listOf("张三", "博瑞物流", "调度"), listOf(user.nickname, user.companyName, user.jobTitle))
        // The edit flag is set by the first successful save and decides what the next save does.
        assertEquals(true, UserDataSource.getInstance().edit)
        val home = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // Home is started with CLEAR_TOP, which clears the screens stacked above it.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals(1, events.size)

        // This instance has no route intent, so its wait checks that the form is filled from the
        // stored user.
        val again = Robolectric.buildActivity(ProfileEditActivity::class.java).setup().get()
        waitFor { true.takeIf { again.field(R.id.nameView).text.toString() == "张三" } }
        again.field(R.id.emailView).setText("zhang@example.com")
        again.save("更新成功")
        // With edit already set, a save finishes the screen instead of starting home.
        assertTrue(again.isFinishing)
        assertEquals("zhang@example.com", UserDataSource.getInstance().user!!.email)
        // Each successful save posts exactly one event.
        assertEquals(2, events.size)
    }

    @Test
    fun aPickedAndCroppedAvatarIsUploadedWithTheProfile() {
        val activity = open()
        Gallery.image = image().path
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // without the permissions the tap asks for them, and the grant goes on to the picker
        activity.findViewById<View>(R.id.avatarView).performClick()
        // The tap requests permissions instead of opening the picker, because none have been
        // granted yet.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3)) // all granted (0)
        // The URI ends in 7, so it resolves to row 7, whose _data is the cached PNG; the crop
        // request carries that path as "path".
        val cropRequest = activity.pick(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"))
        assertEquals(Gallery.image, cropRequest.getStringExtra("path"))

        val crop = Robolectric.buildActivity(BoxingCropActivity::class.java, cropRequest).setup().get()
        // Waits until the image is decoded into the crop view before cropping.
        waitFor { crop.findViewById<ImageView>(R.id.cropView).drawable }
        crop.findViewById<View>(R.id.btnNext).performClick()
        waitFor { true.takeIf { crop.isFinishing } }
        val cropped = File(BoxingCropper.getCropResult(shadowOf(crop).resultIntent)!!)
        // The crop screen's own result code and intent are passed back, so the editor receives a
        // real cropped file.
        shadowOf(activity).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        activity.fill("张三", "博瑞物流", "调度", phone, "")
        activity.save("更新成功")
        val avatar = UserDataSource.getInstance().user!!.avatar!!
        // The avatar URL is downloaded from the server and must match the cropped file byte for
        // byte.
        assertArrayEquals(cropped.readBytes(), URL(avatar).readBytes())
    }

    @Test
    fun theGalleryCountsOnlyTheImagesItLists() {
        Gallery.image = image().path
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        // Stays null until the task's callback runs; waitFor polls until it is set.
        var loaded: Pair<List<BaseMedia>, Int>? = null
        // GIFs are off in the picker's settings
        ImageVideoTask().load(app.contentResolver, 0, null, object : IMediaTaskCallback<BaseMedia> {
            override fun postMedia(medias: List<BaseMedia>, count: Int) {
                loaded = medias to count
            }
            // Returning false keeps every path, so only the MIME selection decides which rows
            // load.
            override fun needFilter(path: String?) = false
        })
        val (medias, count) = waitFor { loaded }
        // Only row 7 loads, and the count of 1 matches the list returned rather than the two rows
        // the provider holds.
        assertEquals(listOf("7"), medias.map { it.id })
        assertEquals(1, count)
    }

    @Test
    fun formChecksAndAFailedAvatarUploadShowTheirMessages() {
        val activity = open()
        // Each form breaks one rule and all are saved in turn on one screen. The bad phone has 10
        // digits where phone has 11, and the bad email has no "@".
        mapOf(
            "请设置名字" to arrayOf("", "博瑞物流", "调度", phone, ""),
            "请设置公司" to arrayOf("张三", "", "调度", phone, ""),
            "请设置部门和职能" to arrayOf("张三", "博瑞物流", "", phone, ""),
            "请设置手机或邮箱号码" to arrayOf("张三", "博瑞物流", "调度", "", ""),
            "请设置正确的手机号码" to arrayOf("张三", "博瑞物流", "调度", "2390000000", ""),
            "请设置正确的邮箱地址" to arrayOf("张三", "博瑞物流", "调度", "", "zhang.example.com"),
        ).forEach { (message, form) ->
            activity.fill(*form)
            activity.save(message)
        }

        // The permissions are granted before the tap, so the tap goes straight to the picker with
        // no request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA)
        activity.findViewById<View>(R.id.avatarView).performClick()
        val cropRequest = activity.pick(Uri.fromFile(image()))
        // The crop result points at a file that does not exist, so the avatar upload fails.
        shadowOf(activity).receiveResult(cropRequest, Activity.RESULT_OK, BoxingCropper.setCropResult(Intent(), "/no/such/avatar.png"))
        activity.fill("张三", "博瑞物流", "调度", phone, "")
        activity.save("头像上传失败")
        // A failed upload leaves edit unset and posts no event.
        assertEquals(false, UserDataSource.getInstance().edit)
        assertEquals(0, events.size)
    }
}
