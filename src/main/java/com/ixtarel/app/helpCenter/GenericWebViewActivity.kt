/*
 * Shows either a web page or a block of inline HTML passed in through intent extras, with a
 * slide-in animation on entry and a slide-out animation on exit. onCreate reads the "URL" and
 * "VIDEO_TYPE" extras and installs a WebViewClient. That client swaps the progress bar and the
 * WebView as each page starts and finishes, and it decides which links the WebView may follow.
 * Back navigation walks the WebView's history before it closes the activity. sendFeedbackEmail
 * builds a prefilled email of app, device and date details and hands it to an email chooser.
 */
package com.ixtarel.app.helpCenter

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixtarel.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.databinding.GenericWebViewBinding

class GenericWebViewActivity : BaseActivity2() {

    lateinit var binding: GenericWebViewBinding

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /**
     * Back first steps through WebView history; only when none is left does the activity close,
     * using the exit animation that mirrors the one set in onCreate.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_right)
        }
    }

    override fun cleanup() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.nothing)
        binding = GenericWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without extras, urlString stays empty and nothing loads; a missing "URL" key yields
        // null, which the let block below also skips.
        var urlString: String? = ""
        var isVideo = false

        val extras = intent.extras
        if (extras != null) {
            urlString = extras.getString("URL")
            // getBoolean returns false when the key is absent, so loading by address is the
            // default.
            isVideo = extras.getBoolean("VIDEO_TYPE")
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.progressBar.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
            }

            // While a page loads, only the progress bar is visible; onPageFinished swaps the two
            // views back.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.progressBar.visibility = View.VISIBLE
                binding.webView.visibility = View.GONE
            }

            // Only http(s) links load in the WebView; mailto links open an email app instead.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true means the URL is handled here and the WebView must not load it;
                // false lets the WebView load it.
                var returnValue = false

                when {
                    url.startsWith("mailto:") -> {
                        var mail = url.replace("mailto:".toRegex(), "")
                        mail = mail.trim { it <= ' ' }

                        val emailIntent =
                            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf(mail)
                            )
                        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
                        returnValue = true
                    }

                    // Any other scheme falls to the else branch and is blocked without opening
                    // anything.
                    url.startsWith("http://") || url.startsWith("https://") -> {
                        returnValue = false
                    }

                    else -> returnValue = true
                }
                return returnValue
            }
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true

        urlString?.let { urlString ->
            when {
                // When VIDEO_TYPE is true, the extra holds HTML markup rather than an address, and
                // loadData renders it as text/html with no encoding given.
                urlString.isNotEmpty() -> if (isVideo) {
                    binding.webView.loadData(urlString, "text/html", null)
                } else {
                    binding.webView.loadUrl(urlString)
                }
            }
        }

        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (binding.webView != null) {
            binding.webView.destroy()
        }
    }

    /**
     * The body starts with blank lines as room for the user's message; diagnostic lines are
     * appended below them.
     */
    fun sendFeedbackEmail(view: View?, loveStory: Boolean) {
        var body: String
        if (loveStory) {
            body = "\n\n\n\n\n- we’d love hear your love story, please use the space above. \n"
        } else {
            body = "\n\n\n\nDo not delete the information below -\n"
        }

        var pInfo: PackageInfo? = null

        // If the package lookup fails, pInfo stays null and the version line is left out, but the
        // rest of the body is still built.
        try {
            pInfo= packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        if (pInfo != null) {
            body += "\nHarbor app version: " + pInfo?.versionCode + " (" + pInfo?.versionName + ")"
        }
        body += "\nDevice: " + Build.BRAND + ", " + Build.MODEL + ", " + Build.DEVICE
        body += "\nAndroid version: " + Build.VERSION.SDK_INT
        val cal = Calendar.getInstance()
        System.out.println("Current time => " + cal.time)
        // The pattern gives a two-digit day, the month's abbreviated name in the default locale,
        // and a four-digit year.
        val formatter = SimpleDateFormat("dd-MMM-yyyy")
        body += "\nDate: " + formatter.format(cal.time)
        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle mailto, unlike
        // the ACTION_SEND with text/plain used for mailto links in the page.
        val feedbackEmailIntent = Intent(Intent.ACTION_SENDTO)
        feedbackEmailIntent.data = Uri.fromParts("mailto", "team@app.example", null)
        feedbackEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Edit Info")
        feedbackEmailIntent.putExtra(Intent.EXTRA_TEXT, body)
        startActivity(Intent.createChooser(feedbackEmailIntent, "Choose an Email client :"))
    }
}
