/*
 * A PlainBinding subclass with no members; ChatOwnMessageBindingImpl forwards component and root
 * and adds nothing.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ChatOwnMessageBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ChatOwnMessageBindingImpl(component: DataBindingComponent?, root: View) : ChatOwnMessageBinding(component, root)
