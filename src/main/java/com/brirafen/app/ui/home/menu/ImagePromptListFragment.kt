/*
 * Shows a list of image prompts for one profile prompt slot, which navArgs.position picks out of
 * homeViewModel.profilePrompts, with one row highlighted. onViewCreated first drops from
 * homeViewModel.imagePromptList every entry whose name is already used by any profile prompt, then
 * puts the slot's own current prompt back near the top so it is still offered. The RecyclerView
 * adapter reads that same list for its items and rows, and it sets selectedPosition while binding.
 * Row taps go to ItemClickListener and back taps go to BackClickListener, with this fragment
 * passed to each.
 */
package com.brirafen.app.ui.home.menu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.R
import app.analytics.BindingListAdapter
import com.brirafen.app.data.response.home.edit_profile.ImagePrompts
import com.brirafen.app.databinding.ImagePromptListBinding
import com.brirafen.app.databinding.ItemImagePromptBinding
import com.brirafen.app.ui.home.callbacks.BackClickListener
import com.brirafen.app.ui.home.callbacks.BaseBindingFragment
import app.ui.home.menu.callbacks.ImagePromptListArgs
import com.brirafen.app.ui.home.callbacks.ItemClickListener
import com.brirafen.app.ui.home.callbacks.LiveDataObserver
import com.brirafen.app.ui.home.callbacks.PromptsUpdateHandler
import com.brirafen.app.viewmodels.HomeViewModel
import java.util.ArrayList

class ImagePromptListFragment : BaseBindingFragment(R.layout.image_prompt_list_fragment) {

    /**
     * Set only between onViewCreated and onDestroyView, so the !! uses below hold only while the
     * view exists.
     */
    var binding: ImagePromptListBinding? = null
    var navController: NavController? = null
    /**
     * Row index that gets the highlighted style; onBindViewHolder may overwrite it.
     */
    var selectedPosition = DEFAULT_POSITION
    val navArgs: ImagePromptListArgs by navArgs()
    val homeViewModel: HomeViewModel by activityViewModels()

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = ImagePromptListBinding.bind(view)
        navController = findNavController()
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so
        // the handler is not called with binding already null.
        homeViewModel.loadingState.observe(viewLifecycleOwner, LiveDataObserver(PromptsUpdateHandler(this)))
        // Dark status bar icons, to match the white status bar color set on the next line.
        WindowInsetsControllerCompat(requireActivity().window, binding!!.root).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor = ResourcesCompat.getColor(resources, R.color.white, null)
        // When imagePromptList is non-null this is the view model's own list object, so the
        // removals and the insert below also change homeViewModel.imagePromptList.
        val selectedWordsList = homeViewModel.imagePromptList ?: mutableListOf()
        // The loop walks this copy because removing from the list being indexed would shift later
        // items and skip some.
        val clonePrompts = ArrayList(selectedWordsList)
        // Placeholder that is filled in and inserted only when the slot already has a prompt; id 1
        // stays if prompt_id is empty.
        val imagePrompts = ImagePrompts(1, "")
        // Checking duplicate prompts
        for (i in clonePrompts.indices) {
            for (j in 0..<homeViewModel.profilePrompts.size) {
                // Example: items A, B, C with B used by any slot, including this one, leave A, C;
                // the slot's own prompt is then added back below.
                if (clonePrompts[i].name == homeViewModel.profilePrompts[j].prompt) {
                    selectedWordsList.remove(clonePrompts[i])
                }
            }
        }
        if (!homeViewModel.profilePrompts[navArgs.position].prompt.isNullOrEmpty()) {
            imagePrompts.name = homeViewModel.profilePrompts[navArgs.position].prompt ?: ""
            if (!homeViewModel.profilePrompts[navArgs.position].prompt_id.isNullOrEmpty()) {
                imagePrompts.id =
                    homeViewModel.profilePrompts[navArgs.position].prompt_id?.toInt()!!
            }
            // The slot's current prompt goes in at index 1, the row that selectedPosition points
            // to. If no items are left after the removals, it goes in at index 0.
            selectedWordsList.add(minOf(1, selectedWordsList.size), imagePrompts)
        }
        binding!!.recyclerView.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            adapter = object : BindingListAdapter<ImagePrompts, ItemImagePromptBinding>() {

                override fun getBinding(): ItemImagePromptBinding {
                    return ItemImagePromptBinding.inflate(layoutInflater)
                }

                override fun getItems(): List<ImagePrompts> {
                    return selectedWordsList
                }

                override fun onBindViewHolder(holder: BindingListAdapter.BindingViewHolder<ItemImagePromptBinding>, position: Int) {
                    val binding = holder.binding
                    val prompt = selectedWordsList[position]
                    // Kept in step with the insert at index 1, or 0 for a single row. If the slot
                    // has no prompt, the highlight stays on DEFAULT_POSITION, the first row.
                    if (!homeViewModel.profilePrompts[navArgs.position].prompt.isNullOrEmpty()) {
                        // Example: three rows left gives 1, and a single row gives 0. Any other
                        // value assigned to selectedPosition is replaced on the next bind while
                        // the slot has a prompt.
                        selectedPosition = minOf(1, selectedWordsList.size - 1)
                    }
                    // Both branches set the style because recycled views keep the state of the row
                    // they showed before.
                    if (position == selectedPosition) {
                        binding.layout.isSelected = true
                        binding.title.setTextColor(Color.WHITE)
                    } else {
                        binding.layout.isSelected = false
                        binding.title.setTextColor(Color.BLACK)
                    }
                    binding.title.text = prompt.name
                    binding.root.setOnClickListener(
                        ItemClickListener(this@ImagePromptListFragment, position, selectedWordsList, prompt)
                    )
                }

            }
        }

        binding!!.backButton.setOnClickListener(BackClickListener(this))
    }
}
