package com.ixtarel.app.onboarding

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity2

/** Shown when the date of birth gives an age under 18: the app cannot be used. */
class BelowAgeActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            textSize = 20f
            text = "You must be 18 or older to use ${getString(R.string.app_name)}."
        })
    }
}
