/*
 * Shows a list of icebreaker questions from the activity-scoped HomeViewModel in a RecyclerView.
 * Questions the user already has in their own profile's icebreakers are left out. The view binding
 * is built by hand in onViewCreated and dropped in onDestroyView. Row taps and the back button are
 * handed to QuestionClickListener and BackButtonClickListener. onViewCreated also switches the
 * status bar to white with dark icons.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics.BindingListAdapter
import app.common.core.databinding.AudioPromptListFragmentBinding
import app.common.core.databinding.IcebreakerQuestionItemBinding
import app.ui.home.menu.callbacks.AudioPromptListArgs
import app.common.core.ui.home.menu.BackButtonClickListener
import app.common.core.ui.home.menu.QuestionClickListener
import com.ixtarel.app.R
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.viewmodels.HomeViewModel

class AudioPromptListFragment : Fragment(R.layout.audio_prompt_list_fragment) {

    /**
     * Scoped to the host activity, so the question list and the self profile read here must
     * already be loaded by other screens.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Non-null only between onViewCreated and onDestroyView; every binding!! in this class relies
     * on that window.
     */
    private var binding : AudioPromptListFragmentBinding? = null

    private lateinit var navController: NavController

    private var isFlagFromArgs = false


    private val args: AudioPromptListArgs by navArgs()

    companion object{
        const val DEFAULT_CODE = 0
    }

    /**
     * Releasing the binding keeps the fragment from holding views after its view hierarchy is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are looked up in layout order; the first missing one aborts the binding
        val backButton = view.findViewById<ImageView>(R.id.back_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.back_button))
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view))
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        binding = AudioPromptListFragmentBinding(view as LinearLayout, backButton, recyclerView, title)

        navController = NavHostFragment.findNavController(this)

        isFlagFromArgs = args.isFromDiscover

        // A null list is treated as empty, so the adapter then shows no rows.
        val currentQuestionList = homeViewModel.icebreakerQuestions?:ArrayList()
        var finalQuestionList = currentQuestionList
        // With no icebreakers, finalQuestionList stays the same list object as the one in
        // homeViewModel.
        if(homeViewModel.selfProfileResponse?.user?.icebreakers!=null){
            for(question in homeViewModel.selfProfileResponse?.user?.icebreakers!!){

                // Each pass builds a new list without matching question_id values. For example,
                // questions with ids 1, 2 and 3 and a profile icebreaker with id 2 leave 1 and 3.
                // Null entries on either side throw because of the !!.
                finalQuestionList = finalQuestionList.filterNot { it!!.question_id == question!!.question_id }.toMutableList()
            }
        }

        // Light status bars means dark icons, which stay readable on the white color set below.
        WindowInsetsControllerCompat(requireActivity().window,binding!!.root).isAppearanceLightStatusBars = true

        requireActivity().window.statusBarColor = ResourcesCompat.getColor(resources, R.color.white, null)

        with(binding!!.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = object : BindingListAdapter<IcebreakerQuestion?, ViewBinding>() {
                override fun getBinding(): ViewBinding =
                    IcebreakerQuestionItemBinding.inflate(layoutInflater)

                // Returns the list captured after filtering is finished, so the item count matches
                // what onBindViewHolder indexes.
                override fun getItems(): List<IcebreakerQuestion?> {
                    return finalQuestionList
                }

                override fun onBindViewHolder(holder: BindingListAdapter.BindingViewHolder<ViewBinding>, position: Int) {
                    (holder.binding as IcebreakerQuestionItemBinding).apply {
                        val question = finalQuestionList[position]
                        this.questionText.text = question?.question
                        // Rows in this list never show the arrow.
                        this.arrow.visibility = View.GONE
                        // Each bind makes a new listener carrying that row's question and this
                        // fragment.
                        root.setOnClickListener(QuestionClickListener(question,this@AudioPromptListFragment))
                    }
                }
            }
        }

        binding!!.backButton.setOnClickListener(BackButtonClickListener(this@AudioPromptListFragment))

    }
}
