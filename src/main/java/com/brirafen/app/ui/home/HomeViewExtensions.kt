package com.brirafen.app.ui.home

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat

/** Shows a drawable resource in the image view (tab icons). */
fun ImageView.setDrawableFromRes(context: Context, res: Int) = setImageDrawable(ContextCompat.getDrawable(context, res))
