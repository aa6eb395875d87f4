/*
 * The fragment inflates its binding in onCreateView and wires remote config lookups in
 * onViewCreated. Remote config is fetched once for the version check, which AppVersionListener
 * handles. It is fetched again on each tap of terms or privacy, and TermsPrivacyListener gets true
 * for terms and false for privacy. The login button's work lives in LoginButtonListener, which is
 * given this fragment.
 */
package com.brirafen.app.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import app.ui.dialogs.GenericBottomDialog
import app.ui.login.listeners.AppVersionListener
import app.ui.login.listeners.InjectableBaseFragment
import app.ui.login.listeners.LoginButtonListener
import app.ui.login.listeners.TermsPrivacyListener
import com.brirafen.app.viewmodels.LoginViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mobile.app.databinding.FragmentLoginBinding
import javax.inject.Inject

/** First screen without a session: log in with a phone number, read the terms and the privacy policy. */
class LoginFragment : InjectableBaseFragment() {
    @Inject lateinit var appInfo: AppInfoProvider
    @Inject lateinit var eventLogger: EventLogger
    lateinit var binding: FragmentLoginBinding
    /**
     * One dialog per fragment instance, reachable by the listeners that are given this fragment.
     */
    @JvmField val updateAppDialog = GenericBottomDialog()
    val loginViewModel: LoginViewModel by viewModels()
    /**
     * A getter, so findNavController is looked up on every access rather than stored.
     */
    val navController get() = findNavController()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // A version at or below the one remote config names must update first.
        remoteConfig.fetchAndActivate().addOnCompleteListener { AppVersionListener(remoteConfig, this).onComplete(it) }
        binding.loginButton.setOnClickListener(LoginButtonListener(this))
        binding.terms.setOnClickListener {
            // Each tap fetches again before the listener runs, so the listener reads the values
            // activated at that tap.
            remoteConfig.fetchAndActivate().addOnCompleteListener { TermsPrivacyListener(true, remoteConfig, this).onComplete(it) }
        }
        binding.privacy.setOnClickListener {
            remoteConfig.fetchAndActivate().addOnCompleteListener { TermsPrivacyListener(false, remoteConfig, this).onComplete(it) }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
