/*
 * Abstract data-binding base that adds a name text and a like button, looked up after
 * PlainBinding's init has tagged the root; the Impl subclass adds nothing.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.ixtarel.app.R

abstract class YourLikesItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val nameText: TextView = root.findViewById(R.id.name_text)
    val likeButton: Button = root.findViewById(R.id.like_button)
}

class YourLikesItemBindingImpl(component: DataBindingComponent?, root: View) : YourLikesItemBinding(component, root)
