package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityChatBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityChatBindingImpl(component: DataBindingComponent?, root: View) : ActivityChatBinding(component, root)
