package com.brirafen.app.databinding

import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView

/** View binding of fragment_get_gesture_verified.xml (written by hand; the fragment builds it from its views). */
class GetGestureVerifiedBinding(
    val root: ConstraintLayout,
    val cameraPreview: PreviewView,
    val cancelButton: ImageView,
    val captureButton: ImageView,
    val gestureAvatar: ShapeableImageView,
    val layoutCaptured: ConstraintLayout
)
