package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class YourLikesItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class YourLikesItemBindingImpl(component: DataBindingComponent?, root: View) : YourLikesItemBinding(component, root)
