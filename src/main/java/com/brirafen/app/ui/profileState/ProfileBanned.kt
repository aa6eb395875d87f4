/*
 * Shows the screen for a banned profile: a message with two tappable links, plus an optional
 * cancel image. onViewCreated builds the view binding by hand. It then picks the plain or support
 * variant of the message from the view model's terms URL, or from a support URL filled by a
 * coroutine, and styles fixed character ranges as links. Both links call refreshRemoteConfig,
 * which applies a zero fetch interval and passes a flag naming the tapped link to
 * RemoteConfigCompleteListener. The binding exists only between onViewCreated and onDestroyView.
 */
package com.brirafen.app.ui.profileState

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ixtarel.app.R
import app.analytics.AppInfoProvider
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.databinding.ProfileBannedBinding
import app.ui.profile.imageInappropriate.BannedSupportClickListener
import app.ui.profile.imageInappropriate.ProfileBannedFragmentBase
import app.ui.profile.imageInappropriate.RemoteConfigCompleteListener
import app.ui.profile.imageInappropriate.SupportVisibilityCoroutine
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ProfileBanned : ProfileBannedFragmentBase(R.layout.profile_banned) {
    /**
     * Set in onViewCreated and cleared in onDestroyView, so each !! read below is valid only while
     * the view exists.
     */
    var binding : ProfileBannedBinding? =null
    val viewModel: HomeViewModel by activityViewModels()
    lateinit var navController: NavController
    lateinit var dataStore: DataStore
    /**
     * Chooses which message string is shown; true also goes with a visible cancel image.
     */
    var isSupportMessage = false
    lateinit var appInfo: AppInfoProvider

    companion object {
        const val INITIAL_VALUE: Int = 0
        const val classInitMarker: Int = 0

        /**
         * Called from both message links: isTerms is true for the first link and false for the
         * second. It is passed on unchanged to the completion listener, together with the config
         * instance and this fragment.
         */
        fun refreshRemoteConfig(
            fragment: ProfileBanned,
            isTerms: Boolean
        ) {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // A minimum fetch interval of INITIAL_VALUE, that is 0 seconds, stops later fetches
            // from being served from cached values.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(INITIAL_VALUE.toLong())
                .build()
            // The listener runs once the settings task completes, whether it succeeded or failed.
            firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener(
                    RemoteConfigCompleteListener(
                        isTerms,
                        firebaseRemoteConfig,
                        fragment
                    )
                )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep the destroyed view alive.
        binding = null
    }
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each lookup throws NullPointerException naming the missing resource, so a layout lacking
        // any of the four views fails here rather than later.
        val bannedMessage = view.findViewById<TextView>(R.id.banned_message)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.banned_message))
        val cancelImage = view.findViewById<ImageView>(R.id.cancel_image)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cancel_image))
        val support = view.findViewById<TextView>(R.id.support)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.support))
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
        // The cast requires the layout root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        binding = ProfileBannedBinding(view as ConstraintLayout, bannedMessage, cancelImage, support, title)
        navController = NavHostFragment.findNavController(this)
        val clickableSpanTerms = object : ClickableSpan() {
            override fun onClick(widget: View) {
                refreshRemoteConfig(this@ProfileBanned,true)
            }
        }
        val clickableSpanSupport = object : ClickableSpan() {
            override fun onClick(widget: View) {
                refreshRemoteConfig(this@ProfileBanned,false)
            }
        }
        // A null or empty terms URL falls through to the support URL check; any other value
        // selects the support variant straight away.
        val termsUrl = viewModel.termsUrl
        if(termsUrl.isNullOrEmpty()) {
            // Filled in by the launched coroutine
            val supportUrl = Ref.ObjectRef<String>()
            supportUrl.element = ""
            // lifecycleScope ties the coroutine to the fragment's lifecycle, so it is cancelled
            // when the fragment is destroyed.
            lifecycleScope.launch { SupportVisibilityCoroutine(supportUrl, this@ProfileBanned).run() }
            // An empty or null support URL hides the cancel image and keeps the plain message; any
            // other value shows the image and selects the support variant.
            if(supportUrl.element.isNullOrEmpty()) {
                isSupportMessage = false
                binding!!.cancelImage.visibility = View.GONE
            }else{
                isSupportMessage = true
                binding!!.cancelImage.visibility = View.VISIBLE
            }
        }else{
            isSupportMessage = true
            binding!!.cancelImage.visibility = View.VISIBLE
        }
    // Both strings must be at least 83 characters long, because the spans below use fixed offsets
    // and setSpan throws IndexOutOfBoundsException past the end of the text.
    val text: String = if(isSupportMessage)resources.getString(R.string.banned_message_support) else resources.getString(R.string.banned_message)
    val ss = SpannableString(text)
    // Two underlined, coloured links at fixed character ranges of the message
    ss.setSpan(clickableSpanTerms, 66, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    // End offsets are exclusive, so 66 to 71 covers five characters and 76 to 83 covers seven;
    // INCLUSIVE_INCLUSIVE lets a span grow when text is inserted at its edges.
    ss.setSpan(UnderlineSpan(), 66, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    // Each range gets its own ForegroundColorSpan, because setting one span object again moves it
    // instead of adding a second range.
    val colorSpan =
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.c_eight))
    ss.setSpan(colorSpan, 66, 71, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    // The second range gets the support link, styled with the same underline and colour.
    ss.setSpan(clickableSpanSupport, 76, 83, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    ss.setSpan(UnderlineSpan(), 76, 83, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    val colorSpan2 =
        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.c_eight))
    ss.setSpan(colorSpan2, 76, 83, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
     binding!!.bannedMessage.text = ss
     // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan objects.
     binding!!.bannedMessage.movementMethod = LinkMovementMethod()
     // The listener is attached whether or not the image is visible; a GONE view receives no taps.
     binding!!.cancelImage.setOnClickListener(BannedSupportClickListener(this))
    }
}
