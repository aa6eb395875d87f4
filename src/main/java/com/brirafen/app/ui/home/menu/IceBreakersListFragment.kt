/*
 * Shows the icebreaker questions a user can still add to their profile. These are the question
 * pool from the shared HomeViewModel, minus any question whose id already appears among the
 * profile's icebreakers. Each row is bound by an anonymous BindingListAdapter showing the question
 * and its hint. A tap hands that question and this fragment to IceBreakerClickListener. The screen
 * also switches the status bar to white with dark icons.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.core.databinding.IceBreakerItemBinding
import app.common.core.databinding.IceBreakersListBinding
import app.common.core.ui.home.menu.IceBreakerClickListener
import app.common.core.ui.home.menu.IceBreakersBackAction
import app.common.core.ui.home.menu.IceBreakersListFragmentArgs
import app.analytics.BindingListAdapter
import com.ixtarel.app.R
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.viewmodels.HomeViewModel

class IceBreakersListFragment : androidx.fragment.app.Fragment(R.layout.ice_breakers_list_fragment) {

    private var binding: IceBreakersListBinding? = null
    private var navController: NavController? = null
    val args by navArgs<IceBreakersListFragmentArgs>()
    val homeViewModel by activityViewModels<HomeViewModel>()


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding = IceBreakersListBinding.bind(view)
        navController = NavHostFragment.findNavController(this)
        // Dark status bar icons are requested so they stay visible on the white status bar color
        // set just after.
        requireActivity().window.let {
            WindowInsetsControllerCompat(it, binding!!.root).isAppearanceLightStatusBars = true
            it.statusBarColor = ResourcesCompat.getColor(resources, R.color.white, null)
        }

        // A missing pool gives an empty list, and the adapter then shows no rows.
        var questions: List<IcebreakerQuestion> = homeViewModel.icebreakerQuestions ?: ArrayList()
        // Leave out the questions already present in the user's profile
        homeViewModel.selfProfile?.user?.icebreakers?.forEach { anIceBreaker ->
            questions = questions.filter {
                // One filter pass runs per existing icebreaker; for example, pool ids 1 to 5 with
                // profile ids 2 and 4 leave 1, 3 and 5. If the profile or its icebreakers are
                // null, the pool stays whole.
                it.question_id != anIceBreaker.question_id
            }.toMutableList()
        }

        binding!!.recyclerView.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = object : BindingListAdapter<IcebreakerQuestion, ViewBinding>() {
                // Row count and bound rows both come from this same filtered list, so position
                // indexes it directly in onBindViewHolder.
                override fun getItems(): List<IcebreakerQuestion> = questions

                override fun getBinding(): ViewBinding =
                    IceBreakerItemBinding.inflate(layoutInflater)

                override fun onBindViewHolder(holder: BindingListAdapter.BindingViewHolder<ViewBinding>, position: Int) {
                    holder.binding.also {
                        // The cast below holds because getBinding inflates IceBreakerItemBinding
                        // for every row.
                        with(questions[position]) {
                            (it as IceBreakerItemBinding).also { iceBreakerBinding ->
                                iceBreakerBinding.title.text = this.question
                                iceBreakerBinding.el.text = this.hint
                                // Inside with, this is the row's IcebreakerQuestion, so the
                                // listener gets that question as its first argument and the
                                // fragment as its second.
                                iceBreakerBinding.root.setOnClickListener(
                                    IceBreakerClickListener(
                                        this, this@IceBreakersListFragment
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        binding!!.backButton.setOnClickListener(IceBreakersBackAction(this))
    }
}
