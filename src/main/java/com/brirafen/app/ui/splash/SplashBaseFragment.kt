package com.brirafen.app.ui.splash

import androidx.fragment.app.Fragment

/** Base of the splash screen: the screen only shows its layout. */
abstract class SplashBaseFragment(contentLayoutId: Int) : Fragment(contentLayoutId)
