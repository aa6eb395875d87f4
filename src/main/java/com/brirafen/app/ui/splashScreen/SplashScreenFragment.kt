/*
 * Shows the splash screen layout, leaving all behaviour to SplashBaseFragment.
 */
package com.brirafen.app.ui.splashScreen

import com.ixtarel.app.R
import com.brirafen.app.ui.splash.SplashBaseFragment

class SplashScreenFragment : SplashBaseFragment(R.layout.splash_screen_fragment)
