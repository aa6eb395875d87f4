/*
 * Shows the ban notice. onCreate inflates the layout binding and then builds one sentence that
 * contains two underlined, tappable words. Tapping either word opens GenericWebViewActivity, with
 * a page address passed under the "URL" extra.
 */
package com.ixtarel.app.banned

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ixtarel.app.R
import com.ixtarel.app.helpCenter.GenericWebViewActivity
import com.ixtarel.app.databinding.BannedBinding
import com.ixtarel.app.base.BaseActivity2

class BannedActivity : BaseActivity2() {
    var binding: BannedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BannedBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())
        setupBanText()
    }

    /**
     * Appends the pieces in order and sets each span right after its word is appended. The range
     * ssb.length minus the word's length up to ssb.length therefore covers exactly that word. For
     * example, "Terms" (5 characters) spans the last 5 characters at that moment.
     */
    private fun setupBanText() {
        val ssb = SpannableStringBuilder()
        ssb.append("Your " + getString(R.string.application_name) + " profile has been banned for activity that violates our ")
        ssb.append("Terms")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val i = Intent()
                i.setClass(this@BannedActivity, GenericWebViewActivity::class.java)
                i.putExtra("URL", "https://www.website.example/terms_conditions.html")
                startActivity(i)
            }

            // Sets only the underline and does not call super, so the paint keeps its current
            // color instead of taking the link color.
            override fun updateDrawState(ds: TextPaint) {
                ds.setUnderlineText(true)
            }
        }, ssb.length - "Terms".length, ssb.length, 0)
        ssb.append(" and ")
        ssb.append("Privacy")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val i = Intent()
                i.setClass(this@BannedActivity, GenericWebViewActivity::class.java)
                i.putExtra("URL", "https://www.website.example/privacy_policy.html")
                startActivity(i)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.setUnderlineText(true)
            }
        }, ssb.length - "Privacy".length, ssb.length, 0)
        ssb.append(".")

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        binding!!.bannedText.setMovementMethod(LinkMovementMethod.getInstance())
        binding!!.bannedText.setText(ssb, TextView.BufferType.SPANNABLE)
    }
}
