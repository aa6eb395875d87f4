package com.brirafen.app.ui.home.audiocall

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import app.ui.home.actions.BaseFragment
import com.brirafen.app.data.model.ApiResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixtarel.app.R

/**
 * The call screens the start_*_call actions open: the partner, the call's state and an end button that
 * ends (outgoing) or declines (incoming) the call through the backend. The media engine is a device
 * that is not here, so no audio or video flows.
 */
abstract class CallFragment(private val video: Boolean) : BaseFragment(R.layout.call_fragment) {
    val viewModel: AudioCallViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        val outgoing = args.getBoolean("isOutgoingCall")
        view.findViewById<TextView>(R.id.partner_name).text = args.getString("partner_name")
        view.findViewById<TextView>(R.id.call_status).text =
            if (outgoing) "Calling…" else "Incoming ${if (video) "video" else "audio"} call"
        Glide.with(this).load(args.getString("partner_avatar")).transform(CircleCrop()).into(view.findViewById<ImageView>(R.id.partner_avatar))
        view.findViewById<Button>(R.id.end_call_button).setOnClickListener {
            it.isEnabled = false
            val params = hashMapOf("channel_name" to (args.getString("channelName") ?: ""))
            val repository = viewModel.repository
            val end = when {
                outgoing && video -> repository.leaveChannel(params)
                outgoing -> repository.leaveAudioChannel(params)
                video -> repository.declineCall(params)
                else -> repository.declineAudioCall(params)
            }
            end.asLiveData().observe(viewLifecycleOwner) { if (it !is ApiResponse.Loading) findNavController().popBackStack() }
        }
    }
}

class AudioCallFragment : CallFragment(false)
class VideoCallFragment : CallFragment(true)
class TriviaCallFragment : CallFragment(true)
class TriviaAudioCallFragment : CallFragment(false)
