/*
 * Holds the discover screen's views as typed properties, each looked up once by id on the given
 * root while the binding is constructed, including a settings panel with its distance input and
 * its apply and dismiss buttons.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of discover_fragment.xml. */
class DiscoverFragmentBinding(val root: View) {
    /**
     * Every lookup runs in the constructor, so the root must already contain all these ids; a view
     * whose class differs from the declared type throws ClassCastException here.
     */
    val progressBar: View = root.findViewById(R.id.progress_bar)
    val fadeView: View = root.findViewById(R.id.fade_view)
    val nameText: TextView = root.findViewById(R.id.name_text)
    val statusText: TextView = root.findViewById(R.id.status_text)
    val likeButton: Button = root.findViewById(R.id.like_button)
    val passButton: Button = root.findViewById(R.id.pass_button)
    val reportButton: Button = root.findViewById(R.id.report_button)
    val noteInput: EditText = root.findViewById(R.id.note_input)
    val noteButton: Button = root.findViewById(R.id.note_button)
    val photoButton: Button = root.findViewById(R.id.photo_button)
    val audioButton: Button = root.findViewById(R.id.audio_button)
    val videoButton: Button = root.findViewById(R.id.video_button)
    val settingsButton: Button = root.findViewById(R.id.settings_button)
    val settingsPanel: LinearLayout = root.findViewById(R.id.settings_panel)
    val distanceInput: EditText = root.findViewById(R.id.distance_input)
    val settingsApply: Button = root.findViewById(R.id.settings_apply)
    val settingsDismiss: Button = root.findViewById(R.id.settings_dismiss)
}
