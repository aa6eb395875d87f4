/*
 * Builds one of two profile-editing screens, chosen by the showAboutProfile navigation argument:
 * an "About" list of general-information rows, or a "Work & Education" list plus four free-text
 * fields. onViewCreated deep-copies the shared profile from HomeViewModel into profile, builds
 * fieldList from that copy, and shows it through a RecyclerView adapter. Picker rows get action
 * objects that hold this fragment, and the free-text watchers write straight into the copy. Back
 * and save clicks go to separate listener classes, and the save result is handled by
 * SaveResponseHandler, which uses binding, homeViewModel, navController and canShowError.
 */
package com.brirafen.app.ui.home.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.brirafen.app.data.model.PartialWork
import com.brirafen.app.data.model.profile.OldWorkV1
import com.brirafen.app.data.response.home.edit_profile.SelfProfileResponse
import com.brirafen.app.databinding.EditProfileTextViewBinding
import com.brirafen.app.databinding.GeneralInfoBinding
import com.brirafen.app.ui.dialogs.GenericListDialog
import com.brirafen.app.ui.dialogs.ProfileFieldDialog
import app.analytics.AppInfoProvider
import app.analytics.BindingListAdapter
import app.analytics.UiUtils
import app.ui.home.menu.callbacks.*
import com.brirafen.app.viewmodels.GeneralInfoFragmentViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.gson.Gson
import java.util.Calendar
import javax.inject.Inject

class GeneralInfoFragment :
    BaseEditProfileFragment(R.layout.general_info_fragment) {
    private var adapter: BindingListAdapter<FieldItem, EditProfileTextViewBinding>? = null
    /**
     * Throws until onViewCreated has stored the adapter, so callers may use it only after the view
     * is created.
     */
    internal val aboutRvAdapter get() = adapter!!
    @Inject
    lateinit var genericListDialog: GenericListDialog
    /**
     * Read by SaveResponseHandler: when false, a failed save shows no message, but the screen
     * still pops back.
     */
    internal var canShowError = true
    private lateinit var chooserDialog: ProfileFieldDialog

    @Inject
    lateinit var appInfo: AppInfoProvider

    internal lateinit var fieldList: List<FieldItem>
    private var calendar: Calendar = Calendar.getInstance()
    lateinit var navController: NavController
    /**
     * Set in onViewCreated to the position of the profile's faith in the shared faiths list, or -1
     * when there is no list or no match.
     */
    internal var selectedFaithIndex = -1
    /**
     * Starts as an empty response and is replaced by a deep copy of the shared profile in
     * onViewCreated; every edit on this screen goes into this object.
     */
    var profile: SelfProfileResponse = SelfProfileResponse()

    companion object {
        const val DEFAULT_INDEX = 0

        // Shows the shared list dialog with the given options and forwards the picked index to the callback.
        internal fun showChooserDialog(
            fragment: GeneralInfoFragment,
            dialogTitle: String,
            module: Int,
            listOfOptions: List<String>,
            callback: (Int) -> Unit
        ) {
            // genericListDialog is one injected instance, so each call overwrites the title,
            // module, options and listener left by the previous one before showing it.
            fragment.genericListDialog.apply {
                setDialogTitle(dialogTitle)
                this.module = module
                setOptions(listOfOptions)
                listener = IndexCallbackAdapter(callback)
                UiUtils.showDialog(this, fragment.childFragmentManager, "Chooser Dialog")
            }
        }
    }

    /**
     * Scoped to the activity, so selfProfile and the save results set here are shared with the
     * other screens of that activity.
     */
    internal val homeViewModel by activityViewModels<HomeViewModel>()

    /**
     * Set in onViewCreated and cleared in onDestroyView; every `!!` use, including in
     * SaveResponseHandler, needs the view to still exist.
     */
    internal var binding: GeneralInfoBinding? = null

    internal val args by navArgs<GeneralInfoFragmentArgs>()
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The delegate is kept in its own field so that other code can reach it; the private property
     * below resolves the ViewModel lazily through it.
     */
    internal val viewModelDelegate = viewModels<GeneralInfoFragmentViewModel>()
    private val viewModel by viewModelDelegate

    fun showChooserDialog(dialogTitle: String, module: Int, listOfOptions: List<String>, callback: (Int) -> Unit) =
        showChooserDialog(this, dialogTitle, module, listOfOptions, callback)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = GeneralInfoBinding.bind(view)
        navController = findNavController()
        homeViewModel.loadingState.observe(viewLifecycleOwner, GeneralInfoObserver(ShowAboutFlagSetter(this)))
        // The argument chooses both the header and which field list is built below.
        if (args.showAboutProfile) {
            binding!!.title.text = "About"
            binding!!.icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.blob_general_about, null))
        } else {
            binding!!.title.text = "Work &\nEducation"
            binding!!.icon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.blob_work, null))
        }

        // Edit a deep copy of the shared profile
        (if (homeViewModel.selfProfile != null) Gson().toJson(
            homeViewModel.selfProfile!!
        ) else null)?.also {
            // The JSON round trip gives a separate object, so edits here leave
            // homeViewModel.selfProfile unchanged until a save succeeds; with no shared profile,
            // profile stays the empty default.
            profile = Gson().fromJson(it, SelfProfileResponse::class.java)
        }
        if (profile.user.old_work_v1 == null) {
            homeViewModel.selfProfile?.let { shared ->
                shared.incomes = shared.incomes
                shared.experiences = shared.experiences
                shared.studies = shared.studies
                shared.qualifications = shared.qualifications
            }
            // Only the local copy gets the empty OldWorkV1; the shared profile keeps its null.
            profile.user.old_work_v1 = OldWorkV1()
        }

        // Matches by name: with faiths [A, B, C] and a profile faith named B the index is 1, and a
        // profile faith whose name appears nowhere gives -1.
        selectedFaithIndex = homeViewModel.selfProfile?.faiths?.indexOfFirst {
            it.name == profile.user.general_information.faith?.name
        } ?: -1
        if (args.showAboutProfile)
            // Builds 19 rows: the first five (name to location) are read-only, and the other 14
            // each open their own picker action. Faith uses orEmpty, but an empty value still
            // shows the label as a hint, as a null one does.
            fieldList = listOf(
                FieldItem(profile.user.general_information.first_name, "Name", clickable = false),
                FieldItem(profile.user.general_information.gender, "Gender", clickable = false),
                FieldItem(profile.user.general_information.mobile_number, "Mobile Number", clickable = false),
                FieldItem(UiUtils.formatDate(profile.user.general_information.date_of_birth), "Date of Birth", clickable = false),
                FieldItem(profile.user.general_information.location?.full, "Location", clickable = false),
                FieldItem(profile.user.general_information.sun_sign?.name, "Sun Sign", SunSignListAction(this)),
                FieldItem(profile.user.general_information.heightString, "Height", HeightListAction(this)),
                FieldItem(profile.user.general_information.language?.name, "Mother Tongue", MotherTongueAction(this)),
                FieldItem(profile.user.general_information.relationship_status?.name, "Status", RelationshipStatusClickAction(this)),
                FieldItem(profile.user.general_information.faith?.name.orEmpty(), "Faith", FaithListAction(this)),
                FieldItem(profile.user.general_information.community?.name, "Community", GeneralInfoCommunitiesAction(this)),
                FieldItem(profile.user.general_information.drinking?.name, "Drinking", GeneralInfoDrinkingListAction(this)),
                FieldItem(profile.user.general_information.smoking?.name, "Smoking", SmokingListAction(this)),
                FieldItem(
                    profile.user.general_information.star?.name,
                    if (appInfo.getAppName() == "Neene") { "Nakshatra" } else { "Nakshatram"},
                    GeneralInfoNakshatraAction(this)
                ),
                FieldItem(
                    profile.user.general_information.settle?.name,
                    "Settle Down",
                    SettleDownListAction(this)
                ),
                FieldItem(profile.user.general_information.kid?.name, "Kids", GeneralInfoKidsAction(this)),
                FieldItem(profile.user.general_information.diet?.name, "Diet", DietPickerAction(this)),
                FieldItem(
                    profile.user.general_information.political_view?.name,
                    "Politics",
                    PoliticsPickerAction(this)
                ),
                FieldItem(
                    profile.user.general_information.pet?.name,
                    "Pets",
                    PetListAction(this)
                )
            )
        else {
            // Builds four picker rows from old_work_v1; the four text fields below are made
            // visible only on this screen.
            fieldList = listOf(
                FieldItem(profile.user.old_work_v1?.study?.name, "Field of Study", GeneralInfoFieldOfStudyAction(this)),
                FieldItem(profile.user.old_work_v1?.highest_qualification?.name, "Highest Qualification", QualificationPickerAction(this)),
                FieldItem(profile.user.old_work_v1?.experience?.name, "Experience In Years", ExperiencePickerAction(this)),
                FieldItem(profile.user.old_work_v1?.income?.name, "Income", IncomeListAction(this)),
            )

            // Each text field is filled from the shared profile before its watcher is attached, so
            // the prefill does not itself write into the copy. Later typing stores the text in
            // profile.user.partial_work.
            binding!!.designation.apply {
                visibility = View.VISIBLE
                // A null or blank work title leaves the field empty.
                if (!homeViewModel.selfProfile?.user?.partial_work?.work_title.isNullOrBlank())
                    setText(homeViewModel.selfProfile?.user?.partial_work?.work_title)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // partial_work is created on the first keystroke when the copy has none;
                        // clearing the field stores an empty string instead of null.
                        if (profile.user.partial_work == null) {
                            profile.user.partial_work = PartialWork()
                        }
                        profile.user.partial_work!!.work_title = s.toString()
                    }

                })
            }

            // Same pattern as the designation field, feeding partial_work.industry.
            binding!!.company.apply {
                visibility = View.VISIBLE
                if (!homeViewModel.selfProfile?.user?.partial_work?.industry.isNullOrBlank())
                    setText(homeViewModel.selfProfile?.user?.partial_work?.industry)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (profile.user.partial_work == null) {
                            profile.user.partial_work = PartialWork()
                        }
                        profile.user.partial_work!!.industry = s.toString()
                    }

                })
            }

            // Same pattern, feeding partial_work.college.
            binding!!.college.apply {
                visibility = View.VISIBLE
                if (!homeViewModel.selfProfile?.user?.partial_work?.college.isNullOrBlank())
                    setText(homeViewModel.selfProfile?.user?.partial_work?.college)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (profile.user.partial_work == null) {
                            profile.user.partial_work = PartialWork()
                        }
                        profile.user.partial_work!!.college = s.toString()
                    }

                })
            }

            // Same pattern; the graduation year is held and written back as text, so no number
            // check happens here.
            binding!!.graduationYear.apply {
                visibility = View.VISIBLE
                if (!homeViewModel.selfProfile?.user?.partial_work?.graduation_year.isNullOrBlank())
                    setText(homeViewModel.selfProfile?.user?.partial_work?.graduation_year)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (profile.user.partial_work == null) {
                            profile.user.partial_work = PartialWork()
                        }
                        profile.user.partial_work!!.graduation_year = s.toString()
                    }

                })
            }

        }

        // getItems reads fieldList each time, so rows always reflect the list built above.
        val adapter = object : BindingListAdapter<FieldItem, EditProfileTextViewBinding>() {
            override fun getItems(): List<FieldItem> = fieldList

            override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
                // Assumes every holder is a BindingViewHolder whose binding is an
                // EditProfileTextViewBinding, as getBinding creates; any other holder fails the
                // cast.
                val textView = ((holder as BindingViewHolder<*>).binding as EditProfileTextViewBinding).textView
                val item = fieldList[position]
                textView.apply {
                    // Only clickable rows get a listener, the editable colour and the arrow. Read-only
                    // rows are drawn in the non-editable colour with all compound drawables removed.
                    setClickable(item.clickable)

                    if (item.clickable) {
                        setOnClickListener(ItemClickListener(item))
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_editable))
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.edit_profile_ic_arrow, 0)
                    } else {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_non_editable))
                        setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                    }

                    // Recycled views can still hold the previous row's text, so it is cleared
                    // first. The label then appears as a hint only when the value is null or
                    // empty; otherwise the value is shown.
                    text = null
                    if (item.value.isNullOrEmpty())
                        hint = fieldList[position].label
                    else text = fieldList[position].value
                }
            }

            override fun getBinding(): EditProfileTextViewBinding {
                // Inflated without a parent, so the row view is not attached to the RecyclerView
                // at this point.
                return EditProfileTextViewBinding.inflate(layoutInflater)
            }
        }.also { this.adapter = it }

        binding!!.aboutRv.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, this.adapter is the RecyclerView's property, and the plain adapter is
            // the local val built above.
            this.adapter = adapter
        }

        binding!!.apply {
            backButton.setOnClickListener(GeneralInfoBackClickListener(this@GeneralInfoFragment))
            save.setOnClickListener(GeneralInfoSaveClickListener(this@GeneralInfoFragment))
            // A click listener makes the progress bar clickable, so it takes taps while it is
            // visible instead of passing them to the views beneath.
            progressBar.setOnClickListener(GeneralInfoNoOpClickListener.instance)
        }
    }

}
