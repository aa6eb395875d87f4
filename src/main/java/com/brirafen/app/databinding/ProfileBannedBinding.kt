package com.brirafen.app.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of profile_banned.xml (written by hand; ProfileBanned builds it from its views). */
class ProfileBannedBinding(
    val root: ConstraintLayout,
    val bannedMessage: TextView,
    val cancelImage: ImageView,
    val support: TextView,
    val title: TextView
)
