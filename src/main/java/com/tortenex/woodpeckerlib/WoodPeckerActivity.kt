/*
 * Runs a network check for a host passed in the intent. It loads a diagnostic web page for that
 * host in a WebView, waits 25 seconds after the page finishes, draws the whole page into a bitmap
 * and saves it as a PNG under the cache directory. It then uploads the PNG with the user ID and
 * app name through WoodpeckerManager. Either upload callback shows a toast, deletes the file and
 * finishes the screen, and destroying the activity ends the whole process.
 */
package com.tortenex.woodpeckerlib

import com.calrovel.world.R

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar

internal class WoodPeckerActivity : AppCompatActivity() {
    /**
     * Set by the first capture and never cleared, so one activity instance captures and uploads at
     * most once.
     */
    private var screenshotInProgress = false
    /**
     * Set by saveBitmap and deleted by showSuccess or showFailure.
     */
    private var screenshotFile: File? = null
    private var targetUrl: String? = null
    private var netInfoView: WebView? = null
    private var host: String = ""
    private var userId: String = ""
    private var appName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before any WebView is created, which is why it comes before
        // setContentView. It lets capturePicture record the whole document rather than only the
        // visible part.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wood_pecker)

        // All three extras are required, and a missing one makes the non-null assertion throw
        // inside onCreate.
        host = intent.getStringExtra("key_host")!!
        WoodpeckerManager.host = host
        userId = intent.getStringExtra("key_user_id")!!
        appName = intent.getStringExtra("key_app_name")!!
        netInfoView = findViewById(R.id.net_info)
        netInfoView?.let {
            configureWebView(it)
        }
        netInfoView?.loadUrl("https://ping.huatuo.qq.com/" + host.replace("http://", "").replace("https://", ""))
        startLoadingAnimation()
    }

    private fun startLoadingAnimation() {
        val loadingImageView = findViewById<ImageView>(R.id.iv_loading)

        // Spins the loading icon about one turn per second at constant speed for as long as the
        // activity lives.
        val animator = ObjectAnimator.ofFloat(
            loadingImageView,
            View.ROTATION,
            0f,
            359f
        )
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.duration = 1000
        animator.start()
    }

    private fun configureWebView(it: WebView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, lets an https page load http resources.
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        it.settings.javaScriptEnabled = true
        it.settings.defaultTextEncodingName = "UTF-8"
        it.settings.pluginState = WebSettings.PluginState.ON

        it.settings.allowFileAccess = false
        it.settings.allowFileAccessFromFileURLs = false
        it.settings.allowUniversalAccessFromFileURLs = false

        // Enable zooming
        it.settings.setSupportZoom(true)
        it.settings.setAppCacheEnabled(true)

        it.isHorizontalScrollBarEnabled = false
        it.isVerticalScrollBarEnabled = false

        it.settings.useWideViewPort = true
        it.settings.loadWithOverviewMode = true
        // A color of 0 makes the WebView background fully transparent.
        it.setBackgroundColor(0)

        //设置硬件绘制
        it.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        //允许DOM Storage
        it.settings.domStorageEnabled = true

        //允许自动播放视频
        it.settings.mediaPlaybackRequiresUserGesture = false
        // This client schedules the screenshot once a page finishes loading.
        it.webViewClient = MyWebViewClient()
    }

    fun showSuccess() {
        // Posting through the WebView runs the toast, the file deletion and finish on its UI
        // thread, whichever thread the upload callback arrives on. Finishing leads to onDestroy,
        // which ends the process.
        netInfoView?.post {
            Toast.makeText(this@WoodPeckerActivity, "检测完成", Toast.LENGTH_LONG).show()
            screenshotFile?.delete()
            finish()
        }

    }

    fun showFailure() {
        netInfoView?.post {
            Toast.makeText(this@WoodPeckerActivity, "检测失败,请重试", Toast.LENGTH_LONG).show()
            screenshotFile?.delete()
            finish()
        }
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.d("WoodpeckerManager", "url =" + url)
            // onPageFinished can fire more than once for one load. Each call schedules a capture
            // 25 seconds later, and captureScreenshot ignores all but the first.
            view?.postDelayed({
                captureScreenshot(view)
            }, 25 * 1000L)
        }
    }

    fun captureScreenshot(webView: WebView) {

        try {
            if (screenshotInProgress) {
                return
            }
            screenshotInProgress = true

            // The bitmap takes its size from the recorded full page. RGB_565 uses 2 bytes per
            // pixel, so a 1080 by 5000 page needs about 10.8 MB.
            val pic = webView.capturePicture()
            val bitmap = Bitmap.createBitmap(pic.width, pic.height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            pic.draw(canvas)

            Log.d("WoodpeckerManager", "bitmap.width =" + bitmap.width + ",bitmap.height = " + bitmap.height)
            saveBitmap(bitmap)
        } catch (e: Exception) {
            Log.d("WoodpeckerManager", e.toString())
            showFailure()
        }
    }

    private fun saveBitmap(bitmap: Bitmap) {
        val appCacheDir = this.cacheDir
        val filePath = appCacheDir.absolutePath
        val sdf = SimpleDateFormat("MM-dd_HH:mm:ss")
        val c: Calendar = Calendar.getInstance()

        // The file goes in a screenshot folder under the cache directory. Its name is the
        // month-day_hour:minute:second stamp, app name and user ID joined by underscores, with a
        // .PNG suffix.
        val screenShotDirAndName = "$filePath/screenshot/${sdf.format(c.time)}_${appName}_$userId.PNG"
        screenshotFile = File(screenShotDirAndName)
        // Creates the screenshot folder on first use; mkdirs also creates any missing parents.
        if (!screenshotFile!!.parentFile.exists()) {
            screenshotFile!!.parentFile.mkdirs()
        }

        FileOutputStream(screenshotFile).use { fileOutputStream ->
            BufferedOutputStream(fileOutputStream).use { bufferedOutputStream ->
                //保存bitmap
                bitmap.compress(Bitmap.CompressFormat.PNG, 60, bufferedOutputStream)
                // PNG output ignores the quality value of 60. The flush pushes the buffered bytes
                // into the file so the length check in uploadScreenshot sees the whole image.
                bufferedOutputStream.flush()
                uploadScreenshot()
                Log.d("WoodpeckerManager", "screenShot =" + screenshotFile!!.absolutePath)
            }
        }
    }

    /**
     * 通过后台接口上传截图
     */
    private fun uploadScreenshot() {

        screenshotFile?.let {
            // Only a file that exists and has bytes is uploaded. The callbacks then report the
            // result and close the screen.
            if (it.exists() && it.length() > 0) {
                WoodpeckerManager.uploadImage(it, userId, appName, object : NetCallBack {
                    override fun onSuccess(result: ResponseEntity) {
                        Log.d("WoodpeckerManager", "result = " + result.message)
                        showSuccess()
                    }

                    override fun onFailure(code: Int, msg: String) {
                        Log.d("WoodpeckerManager", "code = $code,msg = $msg")
                        showFailure()
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the whole app process, not only this screen, once the activity is destroyed.
        Process.killProcess(Process.myPid())
    }
}
