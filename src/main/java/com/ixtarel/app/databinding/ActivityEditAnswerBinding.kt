package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityEditAnswerBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityEditAnswerBindingImpl(component: DataBindingComponent?, root: View) : ActivityEditAnswerBinding(component, root)
