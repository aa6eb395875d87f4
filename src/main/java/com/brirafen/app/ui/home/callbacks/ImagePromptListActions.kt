/*
 * Holds the observer and listeners the image-prompt list screen gives to its LiveData and views.
 * Picking a prompt writes it into HomeViewModel's selectedImagePrompts at the photo slot from
 * navArgs, copies the name onto profilePrompts, sets isImagePromptEnabled and pops back. Back only
 * sets the flag and pops. PromptsUpdateHandler locks the list while loading is true.
 */
package com.brirafen.app.ui.home.callbacks

import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.analytics.UiUtils
import com.brirafen.app.data.model.Image
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.ui.home.menu.ImagePromptListFragment

/** The image-prompt screen's Hilt base. */
typealias BaseBindingFragment = app.ui.home.actions.BaseFragment

/** Forwards each value to the callback. */
class LiveDataObserver<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}

/** While a request runs the list takes no taps. */
class PromptsUpdateHandler(private val fragment: ImagePromptListFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        // Null counts as not loading, so the list is disabled only when loading is exactly true.
        fragment.binding?.recyclerView?.isEnabled = loading != true
    }
}

/** A prompt picked for the photo at navArgs.position: the photo shows it, saving the profile applies it. */
class ItemClickListener(
    private val fragment: ImagePromptListFragment,
    private val position: Int,
    private val prompts: List<ImagePrompts>,
    private val prompt: ImagePrompts
) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.animateClick(v)
        val homeViewModel = fragment.homeViewModel
        val slot = fragment.navArgs.position
        // position is the tapped row in the prompt list, which differs from slot, the photo index.
        fragment.selectedPosition = position
        // Pads with empty Images until slot is a valid index. For example, size 1 with slot 3 adds
        // three Images, giving size 4.
        while (homeViewModel.selectedImagePrompts.size <= slot) homeViewModel.selectedImagePrompts.add(Image())
        homeViewModel.selectedImagePrompts[slot] = Image(prompt = prompt.name, prompt_id = prompt.id.toString())
        // getOrNull means that when profilePrompts has no entry at slot, only selectedImagePrompts
        // changes.
        homeViewModel.profilePrompts.getOrNull(slot)?.prompt = prompt.name
        homeViewModel.isImagePromptEnabled = true
        fragment.findNavController().popBackStack()
    }
}

/**
 * Sets the same flag a pick does, but leaves every prompt unchanged.
 */
class BackClickListener(private val fragment: ImagePromptListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.homeViewModel.isImagePromptEnabled = true
        fragment.findNavController().popBackStack()
    }
}
