/*
 * Builds its WebView in code instead of inflating a layout and keeps it in webView so
 * handleBackPressed can walk the page history before popping the navigation stack.
 */
package com.brirafen.app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Shows the page of the "url" argument; back goes back in the page history first. */
class WebViewFragment : Fragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).also {
            webView = it
            // Setting a WebViewClient keeps followed links loading in this WebView rather than
            // opening another app.
            it.webViewClient = WebViewClient()
            it.settings.javaScriptEnabled = true
            it.loadUrl(requireArguments().getString("url").orEmpty())
        }

    fun handleBackPressed() {
        val view = webView
        if (view != null && view.canGoBack()) view.goBack() else findNavController().popBackStack()
    }
}
