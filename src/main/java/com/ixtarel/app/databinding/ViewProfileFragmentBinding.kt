/*
 * Finds the profile screen's toolbar views, list, two action rows with their buttons, placeholder
 * images, animation views and loading views once by id under a ConstraintLayout root; bind first
 * casts a plain View to that root type. Every property is read-only and fixed when the binding is
 * constructed, so a later change to the layout tree is not picked up.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of view_profile_fragment, written by hand. */
class ViewProfileFragmentBinding(val root: ConstraintLayout) {
    /**
     * Lookups run in declaration order inside the constructor; a view whose class differs from the
     * declared type throws ClassCastException here.
     */
    val contentView: View = root.findViewById(R.id.content_view)
    val backButton: View = root.findViewById(R.id.back_button)
    val userNameTop: TextView = root.findViewById(R.id.user_name_top)
    val userNameVerified: ImageView = root.findViewById(R.id.user_name_verified)
    val toolbarThreeDots: View = root.findViewById(R.id.toolbar_three_dots)
    val profileRv: RecyclerView = root.findViewById(R.id.profile_rv)
    val selectActionLayout: LinearLayout = root.findViewById(R.id.select_action_layout)
    val selectLike: View = root.findViewById(R.id.select_like)
    val selectPass: View = root.findViewById(R.id.select_pass)
    val profileActionLayout: LinearLayout = root.findViewById(R.id.profile_action_layout)
    val match: View = root.findViewById(R.id.match)
    val pass: View = root.findViewById(R.id.pass)
    val likeButton: View = root.findViewById(R.id.like_button)
    val passButton: View = root.findViewById(R.id.pass_button)
    val noteButton: View = root.findViewById(R.id.note_button)
    val reportButton: View = root.findViewById(R.id.report_button)
    val shareButton: View = root.findViewById(R.id.share_button)
    val dummyImage1: ImageView = root.findViewById(R.id.dummy_image1)
    val dummyImage2: ImageView = root.findViewById(R.id.dummy_image2)
    val dummyImage3: ImageView = root.findViewById(R.id.dummy_image3)
    val dummyImage4: ImageView = root.findViewById(R.id.dummy_image4)
    val animationBackground: View = root.findViewById(R.id.animation_background)
    val animationImage: ImageView = root.findViewById(R.id.animation_image)
    val shimmerParent: View = root.findViewById(R.id.shimmer_parent)
    val loadingView: View = root.findViewById(R.id.loading_view)

    companion object {
        // @JvmStatic lets Java callers write ViewProfileFragmentBinding.bind(view) without going
        // through Companion; a root that is not a ConstraintLayout fails the cast.
        @JvmStatic
        fun bind(view: View) = ViewProfileFragmentBinding(view as ConstraintLayout)
    }
}
