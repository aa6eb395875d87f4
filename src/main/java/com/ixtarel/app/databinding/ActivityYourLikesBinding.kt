package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityYourLikesBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityYourLikesBindingImpl(component: DataBindingComponent?, root: View) : ActivityYourLikesBinding(component, root)
