package com.brirafen.app.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtarel.app.R

/**
 * Composes a note on what was liked (a prompt, an icebreaker or a photo). Started for result (request
 * 99) with the SEND_REPLY_* extras; Send answers result 100 with every extra back plus
 * SEND_REPLY_MESSAGE, Cancel answers RESULT_CANCELED.
 */
class SendReplyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.send_reply_activity)
        val extras = intent.extras ?: Bundle()
        val message = findViewById<EditText>(R.id.reply_message)
        message.hint = extras.getString("SEND_REPLY_HINT")
        findViewById<TextView>(R.id.reply_subject).text = listOfNotNull(
            extras.getString("SEND_REPLY_QUESTION") ?: extras.getString("SEND_REPLY_IMAGE_PROMPT"),
            extras.getString("SEND_REPLY_ANSWER")
        ).joinToString("\n")
        findViewById<TextView>(R.id.reply_notes_left).text = "Notes left: ${extras.getInt("SEND_REPLY_INVITESLEFT")}"
        findViewById<TextView>(R.id.reply_cancel).setOnClickListener { setResult(Activity.RESULT_CANCELED); finish() }
        findViewById<TextView>(R.id.reply_send).setOnClickListener {
            val text = message.text.toString().trim()
            // An empty note is not sent: the hint is shown as the error.
            if (text.isEmpty()) {
                message.error = message.hint
                return@setOnClickListener
            }
            val data = Intent()
            for (key in listOf("SEND_REPLY_REFID", "SEND_REPLY_MESSAGETYPE", "SEND_REPLY_QUESTIONID", "SEND_REPLY_ANSWERID",
                "SEND_REPLY_AUDIOURL", "SEND_REPLY_IMAGE", "SEND_REPLY_IMAGE_PROMPT_ID", "FROM_DESTINATION"))
                data.putExtra(key, extras.getString(key) ?: "")
            data.putExtra("SEND_REPLY_MESSAGE", text)
            setResult(100, data)
            finish()
        }
    }
}
