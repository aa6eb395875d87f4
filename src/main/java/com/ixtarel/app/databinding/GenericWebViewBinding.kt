/*
 * Gives typed access to the back button, progress bar and web view of a layout inflated with no
 * parent, and getRoot returns that view unchanged.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class GenericWebViewBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.back_button)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    val webView: WebView = rootView.findViewById(R.id.web_view)

    override fun getRoot() = rootView

    companion object {
        /**
         * The two-argument inflate with a null parent does not attach the view.
         */
        fun inflate(inflater: LayoutInflater) = GenericWebViewBinding(inflater.inflate(R.layout.generic_web_view, null))
    }
}
