/*
 * Runs the profile-editing screen. It builds a two-column photo grid and an icebreaker list, asks
 * the presenter to load the profile, and fills its fields and views when onProfileLoaded arrives.
 * General and work details are edited in fragments placed in frame_layout and saved through the
 * presenter, which reports back through onProfileSaved; back presses remove those fragments before
 * leaving the screen. A photo goes from a gallery pick (request 111), sometimes through
 * ImageLoadTask, into a square UCrop crop, and is then scaled, saved and uploaded, with the
 * adapter updated at selectedPhotoPosition. Icebreaker answers return from AnswerActivity
 * (611/612) or EditAnswerActivity (result 628) and are copied into profileModel.
 */
package com.ixtarel.app.editProfile

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.ixtarel.app.answer.AnswerActivity
import com.ixtarel.app.answer.EditAnswerActivity
import com.ixtarel.app.models.entities.GeneralInformation
import com.ixtarel.app.models.entities.Icebreaker
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.Photo
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.entities.QuestionModel
import com.ixtarel.app.models.entities.Work
import com.ixtarel.app.models.enums.ProfileVerifyState
import com.ixtarel.app.models.responses.EditProfileResponse
import com.ixtarel.app.models.responses.SaveProfileResponse
import com.ixtarel.app.profile.ProfileActivity
import com.google.android.material.snackbar.Snackbar
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import java.util.Locale
import com.ixtarel.app.answer.AnswerEditDialogFragment
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.utils.BitmapUtils
import com.ixtarel.app.utils.FlagEmojiUtils as DisplayUtils
import com.ixtarel.app.databinding.EditProfileBinding
import com.ixtarel.app.utils.ImageFileUtils
import com.ixtarel.app.onboarding.ProgressDialogFragment as LoadingDialogFragment
import com.ixtarel.app.dialogs.OptionsDialogFragment
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.utils.FlagEmojiUtils as ScreenMetrics
import app.analytics.GridSpacingDecoration

/**
 * Serves as the presenter's view and as the listener for both adapters. Most handlers reach into
 * profileModel with !!, so they rely on onProfileLoaded having run first.
 */
class EditProfileActivity : BaseActivity2(), IcebreakerAdapter.Listener, PhotoAdapter.Listener,
    EditProfilePresenter.View, EditProfileView {

    /**
     * Attached to the icebreaker list so its rows can be reordered by dragging through
     * TouchHelperCallback.
     */
    private lateinit var icebreakerTouchHelper: ItemTouchHelper
    /**
     * Holds the slots given to icebreakerAdapter. The answer handlers treat an entry whose
     * answerId is 0 as blank, and both onCreate and onProfileLoaded leave at least three entries
     * in the list.
     */
    private lateinit var icebreakers: ArrayList<Icebreaker>
    /**
     * The question catalogue from the load response. onAddAnswer and onEditAnswer iterate it with
     * !!, so it must be loaded before either one runs.
     */
    private var questions: List<QuestionModel>? = null
    private var binding: EditProfileBinding? = null
    /**
     * Index of the photo that was tapped last. An index inside the current photo list means a
     * replacement, and any other index means an append; the progress methods only use it directly
     * when it lies in 0..3.
     */
    private var selectedPhotoPosition: Int = 0
    /**
     * Kept as a field so onDestroy can remove its callback and cancel it while it is still pending
     * or running.
     */
    var imageTask: ImageLoadTask? = null
    private var presenter: EditProfilePresenter? = null
    private var profileModel: ProfileModel? = null
    /**
     * Option lists from the load response, all null until onProfileLoaded. Languages through
     * settles go to GeneralInfoFragment, and years, industries, studies, qualifications and
     * incomes go to WorkFragment.
     */
    private var fieldLanguages: ArrayList<ItemValues>? = null
    private var fieldFaiths: ArrayList<ItemValues>? = null

    private var fieldYearList: ArrayList<ItemValues>? = null
    private var fieldPolitics: ArrayList<ItemValues>? = null
    private var fieldSmokings: ArrayList<ItemValues>? = null
    private var fieldIndustries: ArrayList<ItemValues>? = null
    private var fieldStatuses: ArrayList<ItemValues>? = null
    private var fieldStudies: ArrayList<ItemValues>? = null
    private var fieldQualifications: ArrayList<ItemValues>? = null
    private var fieldDrinkings: ArrayList<ItemValues>? = null
    private var fieldIncomes: ArrayList<ItemValues>? = null
    private var fieldKids: ArrayList<ItemValues>? = null
    private var fieldPets: ArrayList<ItemValues>? = null
    private var fieldDiets: ArrayList<ItemValues>? = null
    private var fieldSunSigns: ArrayList<ItemValues>? = null
    private var fieldStars: ArrayList<ItemValues>? = null
    private var fieldSettles: ArrayList<ItemValues>? = null

    /**
     * Only one loading dialog exists at a time, because showLoadingDialog hides the previous one
     * before it creates a new one.
     */
    private var loadingDialog: LoadingDialogFragment? = null
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var photoTouchHelper: ItemTouchHelper
    private lateinit var icebreakerAdapter: IcebreakerAdapter
    /**
     * -1 means no answer edit is pending. onEditAnswer sets it to the slot index, and a 628 result
     * uses it and resets it.
     */
    private var editingPosition: Int = -0x1
    /**
     * True between onResume and onPause. Fragment removals are committed only while it is true,
     * because committing a transaction after the activity has saved its state throws
     * IllegalStateException.
     */
    private var isResumed: Boolean = false
    /**
     * Rebuilt by onAnswersReordered from the answered slots, and this same instance is handed to
     * profileModel each time.
     */
    val answeredIcebreakers: ArrayList<Icebreaker> = ArrayList()

    /**
     * The binding must exist before setupViews, and the adapters must be built before loadProfile,
     * so that the load callback finds them ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditProfileBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        presenter = EditProfilePresenter(this)
        // Three blank slots let the icebreaker list show empty rows before the profile arrives.
        icebreakers = ArrayList()
        icebreakers.add(Icebreaker())
        icebreakers.add(Icebreaker())
        icebreakers.add(Icebreaker())
        setupViews()
        // Results come back asynchronously through onProfileLoaded, or through showMessage and the
        // progress methods.
        presenter!!.loadProfile()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * Wires both lists and the click handlers once. It shows no data; onProfileLoaded fills the
     * adapters later.
     */
    private fun setupViews() {

        val photoList = ArrayList<Photo>()

        // Starts with an empty list, which onProfileLoaded replaces through setPhotos.
        photoAdapter = PhotoAdapter(this@EditProfileActivity, photoList, this@EditProfileActivity)
        photoAdapter.setListener(this@EditProfileActivity)

        val photoLayoutManager: GridLayoutManager =
            GridLayoutManager(this@EditProfileActivity, 2)
        binding!!.photosRecyclerView.layoutManager = photoLayoutManager
        binding!!.photosRecyclerView.addItemDecoration(
            GridSpacingDecoration(
                0x0,
                2,
                false,
                DisplayUtils.dpToPx(this@EditProfileActivity, 0x0)
            )
        )
        binding!!.photosRecyclerView.setAdapter(photoAdapter)

        // Lets photos be dragged into a new order; onStartDrag starts drags through this helper.
        photoTouchHelper = ItemTouchHelper(TouchHelperCallback(photoAdapter))
        photoTouchHelper.attachToRecyclerView(binding!!.photosRecyclerView)
        val photoViewParams: LinearLayout.LayoutParams =
            binding!!.photosRecyclerView.layoutParams as LinearLayout.LayoutParams
        // Sets the grid height to the screen width minus 10 dp converted to pixels.
        photoViewParams.height =
            ScreenMetrics.getScreenWidth() - DisplayUtils.dpToPx(this@EditProfileActivity, 10)
        binding!!.photosRecyclerView.layoutParams = photoViewParams
        icebreakerAdapter = IcebreakerAdapter(this@EditProfileActivity, this@EditProfileActivity, icebreakers)
        icebreakerAdapter.setListener(this@EditProfileActivity)
        binding!!.icebreakersRecyclerView.layoutManager = LinearLayoutManager(this@EditProfileActivity)
        binding!!.icebreakersRecyclerView.setAdapter(icebreakerAdapter)
        icebreakerTouchHelper = ItemTouchHelper(TouchHelperCallback(icebreakerAdapter))
        icebreakerTouchHelper.attachToRecyclerView(binding!!.icebreakersRecyclerView)

        // Both rows open the same editor method; true selects the general-information fragment and
        // false selects the work fragment.
        binding!!.generalInfoContainer.setOnClickListener {
            openEditorFragment(true)
        }

        binding!!.workContainer.setOnClickListener {
            openEditorFragment(false)
        }
        // Passes false, so onProfileSaved updates the summaries but does not try to close an
        // editor fragment.
        binding!!.saveButton.setOnClickListener {
            presenter!!.saveProfile(profileModel, false)
        }

        binding!!.previewButton.setOnClickListener {
            // Needs a loaded profile with general information. It opens ProfileActivity for the
            // user's own profile, using the ref as REF_ID.
            val generalInformation: GeneralInformation? = profileModel!!.generalInformation
            val intent: Intent = Intent().also {
                it.setClass(this@EditProfileActivity, ProfileActivity::class.java)
                it.putExtra("REF_ID", generalInformation!!.ref)
                it.putExtra("IS_SELF_PROFILE", true)
            }
            startActivity(intent)
        }

        // Goes through onBackPressed, so an open editor fragment is removed before the activity
        // itself is finished.
        binding!!.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Does nothing until a profile has loaded. Each branch replaces the content of frame_layout
     * with a fragment tagged by its class name, and onBackPressed and onProfileSaved find the
     * fragment by that tag.
     */
    private fun openEditorFragment(isGeneral: Boolean) {
        if (profileModel == null) {
            return
        }

        if (isGeneral) {
            val fragment: GeneralInfoFragment =
                GeneralInfoFragment()
            fragment.setGeneralInformation(profileModel!!.generalInformation, false)
            fragment.setFieldValues(
                fieldLanguages,
                fieldFaiths,
                fieldSmokings,
                fieldStatuses,
                fieldDrinkings,
                fieldPets,
                fieldPolitics,
                fieldKids,
                fieldDiets,
                fieldSunSigns,
                fieldStars,
                fieldSettles
            )
            // The item argument is ignored; the save sends profileModel as it stands. Passing true
            // tells onProfileSaved to remove the fragment once the save succeeds.
            fragment.setListener(object : GeneralInfoFragment.Listener {
                override fun onSaved(item: GeneralInformation?) {

                    presenter!!.saveProfile(profileModel, true)
                }
            })
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
            transaction.replace(R.id.frame_layout, fragment, "GeneralInfoFragment")
            transaction.commit()
        } else {
            val fragment: WorkFragment =
                WorkFragment()

            // Work details are optional, so the fragment receives them only when the profile has
            // some.
            val work: Work? = profileModel!!.profileWork
            if (work != null) {
                fragment.setWork(work)
            }
            fragment.setFieldValues(fieldYearList, fieldIndustries, fieldStudies, fieldQualifications, fieldIncomes)
            fragment.setListener(object : WorkFragment.Listener {
                override fun onSaved() {
                    // Passes true as well, so onProfileSaved closes the work editor after the
                    // save.
                    presenter!!.saveProfile(profileModel, true)
                }
            })
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
            transaction.replace(R.id.frame_layout, fragment, "WorkFragment")
            transaction.commit()
        }
    }

    /**
     * Reads the stored verification state. The value not_verified shows the verify dialog, and any
     * other value, including the empty default, asks the presenter to verify. A failure to show
     * the dialog is swallowed.
     */
    private fun requestVerification() {
        val vfy: String = PreferenceStore.getInstance().getString("VERIFY_PROFILE_STATE", "") ?: ""
        if (vfy == ProfileVerifyState.not_verified.name) {
            val verifyDialogFragment: VerifyProfileDialogFragment = VerifyProfileDialogFragment()

            try {
                verifyDialogFragment.show(
                    supportFragmentManager, "")
            } catch (e: Exception) {
            }

        } else {
            presenter!!.verifyProfile()
        }
    }

    /**
     * Makes sure the profile's icebreaker list exists, then refills it with only the answered
     * slots (answerId above 0), keeping their order. Slot ids [7, 0, 3], for example, leave [7, 3]
     * on the profile.
     */
    private fun rebuildProfileIcebreakers() {
        if (profileModel!!.profileIcebreakers == null || profileModel!!.profileIcebreakers!!
                .isEmpty()
        ) {
            profileModel!!.setIceBreakers(ArrayList<Icebreaker>())
        }
        profileModel!!.profileIcebreakers!!.clear()
        for (breaker: Icebreaker in icebreakers) {
            if (breaker.answerId > 0) {
                profileModel!!.profileIcebreakers!!.add(breaker)
            }
        }
    }

    /**
     * Handles only request 12121, which is the code onPhotoClick uses. When permission is denied
     * and the system offers no rationale, nothing happens and the photo flow stops.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 12121) {

            // 0 is PackageManager.PERMISSION_GRANTED. Both read and write must be granted before
            // the photo options appear, and otherwise the same request is issued again while the
            // system still allows asking.
            if (ContextCompat.checkSelfPermission(this@EditProfileActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0 &&
                ContextCompat.checkSelfPermission(this@EditProfileActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
            ) {
                showPhotoOptions()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this@EditProfileActivity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this@EditProfileActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                ActivityCompat.requestPermissions(
                    this@EditProfileActivity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    12121
                )
            }
        }
    }

    /**
     * If the tapped index holds an existing photo, a Replace/Cancel dialog comes first and Replace
     * opens the gallery. Any other index goes straight to the gallery. A failure to show the
     * dialog is swallowed.
     */
    private fun showPhotoOptions() {

        if (selectedPhotoPosition >= 0 && selectedPhotoPosition < photoAdapter.getPhotos()!!.size) {
            val optionsDialogFragment: OptionsDialogFragment = OptionsDialogFragment()

            optionsDialogFragment.setButtonTexts("Replace", "Cancel")
            optionsDialogFragment.setListener(object : OptionsDialogFragment.Listener {
                override fun onConfirm() {
                    openGallery(selectedPhotoPosition)
                }

                override fun onCancel() {
                }
            })
            try {
                optionsDialogFragment.show(
                    supportFragmentManager, "")
            } catch (e: Exception) {

            }
        } else {
            openGallery(selectedPhotoPosition)
        }
    }

    /**
     * Positions above 4 are ignored. The position is not put into the intent; the target slot
     * stays in selectedPhotoPosition until the upload returns. If no app can handle the pick
     * intent, the exception is swallowed.
     */
    fun openGallery(position: Int) {
        if (position > 4) {
            return
        }
        try {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                111
            )
        } catch (e: Exception) {
        }
    }

    private fun handleCropResult(resultCode: Int, data: Intent?) {
        // Any failure while decoding, scaling, saving or starting the
        // upload is shown as a snackbar.
        if (resultCode == RESULT_OK) {
            // Builds the file name from the current time in milliseconds, so each saved photo gets
            // a new file.
            val timeStamp = "desi_app_" + Calendar.getInstance().timeInMillis
            try {
                val file: File =
                    ImageFileUtils.createImageFile(
                        this, timeStamp)
                // Reads the cropped image's location from the result intent; data must not be null
                // here.
                val resultUri: Uri = UCrop.getOutput(data!!)!!
                var bitmapSource: Bitmap = BitmapFactory.decodeFile(resultUri.path)
                // Only images wider than 500 px are passed to scaleBitmap with a 500 by 500 box;
                // narrower images are saved at their own size.
                if (bitmapSource.width > 500) {
                    bitmapSource = BitmapUtils.scaleBitmap(bitmapSource, 500, 500, BitmapUtils.ScalingLogic.FIT)
                }
                ImageFileUtils.saveBitmap(file, bitmapSource)
                // Sends the saved file to the presenter, which reports the result through
                // onPhotoUploaded or showMessage.
                presenter!!.uploadPhoto(file)
            } catch (e: Exception) {
                showMessage(e.toString())
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a UCrop error, the library's error extra is shown as text.
            showMessage(data!!.extras!!.getSerializable("com.yalantis.ucrop.Error").toString())
        }
    }

    /**
     * Ignores a null result. Otherwise it writes the returned question, answer and id into one
     * slot and copies the answered slots into profileModel.
     */
    fun handleAnswerResult(data: Intent?) {
        if (data == null) {
            return
        }

        // Compared with each slot's answerId. A value of 0 or less never matches, so the answer
        // goes into a blank slot.
        val prevAnswerId: Int = data!!.getIntExtra("PREV_USER_ID", 0)
        val userQuestionId: Int = data!!.getIntExtra("USER_QUESTION_ID", 0)
        val answer: String? = data!!.getStringExtra("USER_ANSWER")
        val question: String? = data!!.getStringExtra("USER_QUESTION")

        // A new answer goes into the first blank slot
        var emptySlot = 0

        // An edit overwrites the slot whose id equals the previous id and returns. Otherwise the
        // first blank slot is used, e.g. ids [7, 0, 3] give slot 1.
        for (i: Int in icebreakers.indices) {

            if (prevAnswerId == icebreakers[i].answerId && prevAnswerId > 0) {
                icebreakers[i].iceQuestion = question
                icebreakers[i].iceAnswer = answer
                icebreakers[i].answerId = userQuestionId
                rebuildProfileIcebreakers()
                icebreakerAdapter.notifyDataSetChanged()
                return
            }

            // emptySlot moves forward only while every slot seen so far is answered, so it settles
            // on the first blank index.
            if (icebreakers[i].answerId != 0 && emptySlot == i) {
                emptySlot++
            }
        }
        // The slot's answerId is set to the returned USER_QUESTION_ID, so later lookups match
        // slots against question ids.
        icebreakers[emptySlot].iceAnswer = answer
        icebreakers[emptySlot].iceQuestion = question
        icebreakers[emptySlot].answerId = userQuestionId

        // Copies the answers into the profile before the list is redrawn, so a later save sends
        // the new answer.
        rebuildProfileIcebreakers()
        icebreakerAdapter.notifyDataSetChanged()
    }

    /**
     * Returns early on a missing or empty path. The crop is fixed at a 1:1 ratio with free-style
     * cropping turned off and is written as a PNG at quality 100. The result comes back to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private fun startCropActivity(imageUri: Uri) {
        val path: String? = imageUri.path
        if (path == null || path == "") {
            return
        }
        // Every crop writes to the same file in the cache directory, so each crop replaces the
        // previous one.
        val destinationUri: Uri =
            Uri.fromFile(File(cacheDir, "cropped"))
        val options: UCrop.Options = UCrop.Options().also {
            it.setCompressionQuality(100)
            it.setCompressionFormat(Bitmap.CompressFormat.PNG)
            it.setToolbarColor(ContextCompat.getColor(this, R.color.colorAccent))
            it.setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent))
            it.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorAccent))
            it.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black))
            it.setToolbarTitle("Crop Photo")
            it.setFreeStyleCropEnabled(false)
        }
        UCrop.of(imageUri, destinationUri).withAspectRatio(1.0F, 1.0F).withOptions(options)
            .start(this@EditProfileActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles a gallery pick. A path containing "jpeg" or "png" in any letter case, such as
        // ".../IMG.PNG", goes straight to cropping. Any other path is first turned into a file by
        // ImageLoadTask while the progress layout is shown.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            try {
                if (data!!.data!!.path != null) {
                    if (data!!.data!!.path!!.lowercase(Locale.getDefault()).contains("jpeg")) {
                        startCropActivity(data!!.data!!)
                        return
                    }
                    if (data!!.data!!.path!!.lowercase(Locale.getDefault()).contains("png")) {
                        startCropActivity(data!!.data!!)
                        return
                    }
                }

                // Shows progress while ImageLoadTask runs; the callback hides it again, and so
                // does the catch block if anything fails.
                binding!!.progressLayout.visibility = View.VISIBLE
                imageTask = ImageLoadTask()
                imageTask!!.setContext(this@EditProfileActivity)
                imageTask!!.setCallback(object : ImageLoadTask.Callback {
                    override fun onImageLoaded(file: File?) {
                        binding!!.progressLayout.visibility = View.GONE
                        if (file != null) {
                            startCropActivity(Uri.fromFile(file))
                        }
                    }
                })
                imageTask!!.execute(data.data)
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                binding!!.progressLayout.visibility = View.GONE
            }
        }
        // Every crop result goes to handleCropResult, whether it succeeded or not, so that method
        // can tell success from error.
        if (requestCode == UCrop.REQUEST_CROP) {
            handleCropResult(resultCode, data)
        } else if (requestCode == 611 && resultCode == 612) {
            handleAnswerResult(data)
        } else if (resultCode == 628 && data != null && editingPosition != -0x1) {
            val editAnswer: String? =
                data.getStringExtra("EDIT_ANSWER")
            val questionModel: QuestionModel =
                data.getParcelableExtra("QUESTION_MODEL")!!
            if (editAnswer != null) {
                icebreakers[editingPosition].iceAnswer = editAnswer
                icebreakerAdapter.notifyDataSetChanged()
            }
            editingPosition = -0x1
        }
    }

    /**
     * Shows the placeholder at selectedPhotoPosition when it lies in 0..3, and otherwise at the
     * end of the list. For example, an index of 5 with three photos puts it at index 3.
     * hidePhotoProgress uses the same rule.
     */
    override fun showPhotoProgress() {
        var addAtIndex: Int = selectedPhotoPosition
        if (addAtIndex < 0 || addAtIndex >= 0x4) {
            addAtIndex = photoAdapter.getPhotos()!!.size
        }
        photoAdapter.showProgressAt(addAtIndex)
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Stores the index first, because both the permission callback and showPhotoOptions read it.
     * Read and write storage access must be granted before the photo options open; the permission
     * request is only made on API 16 and above.
     */
    override fun onPhotoClick(index: Int) {
        selectedPhotoPosition = index
        if (ContextCompat.checkSelfPermission(this@EditProfileActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0 &&
            ContextCompat.checkSelfPermission(this@EditProfileActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
        ) {
            showPhotoOptions()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(
                    this@EditProfileActivity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    12121
                )
            }
        }
    }

    /**
     * Builds a Photo that carries only the uploaded name; the file argument is not used. An index
     * inside the current list replaces that photo, and any other index appends, before the
     * progress placeholder is hidden.
     */
    override fun onPhotoUploaded(DPName: String?, file: File?) {
        val photoModel: Photo = Photo()
        photoModel.profilePhoto = DPName
        if (selectedPhotoPosition >= 0 && selectedPhotoPosition < photoAdapter.getPhotos()!!.size) {
            photoAdapter.replacePhoto(photoModel, selectedPhotoPosition)
        } else {
            photoAdapter.addPhoto(photoModel)
        }
        hidePhotoProgress()
    }

    /**
     * Works out the index the same way as showPhotoProgress and removes the placeholder there.
     */
    override fun hidePhotoProgress() {
        var addAtIndex: Int = selectedPhotoPosition
        if (addAtIndex < 0 || addAtIndex >= 0x4) {
            addAtIndex = photoAdapter.getPhotos()!!.size
        }
        photoAdapter.hideProgressAt(addAtIndex)
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Hides the editable content while the progress layout is shown; hideProgress does the
     * reverse.
     */
    override fun showProgress() {
        binding!!.contentLayout.visibility = View.GONE
        binding!!.progressLayout.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding!!.contentLayout.visibility = View.VISIBLE
        binding!!.progressLayout.visibility = View.GONE
    }

    /**
     * Flips the switch's checked state once more, undoing the last visible change.
     */
    override fun revertHideNameSwitch() {
        binding!!.hideNameSwitch.isChecked = !binding!!.hideNameSwitch.isChecked
    }

    /**
     * Keeps the entries whose answerId is not 0, in their new order, and sets them on the profile.
     */
    override fun onAnswersReordered(answers: List<Icebreaker>) {
        answeredIcebreakers.clear()
        for (ice: Icebreaker in answers) {
            if (ice.answerId != 0) {
                answeredIcebreakers.add(ice)
            }
        }
        profileModel!!.setIceBreakers(answeredIcebreakers)
    }

    override fun closeScreen() {
        onBackPressed()
    }

    /**
     * Only the photo helper is started here; viewHolder must not be null.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        photoTouchHelper.startDrag(viewHolder!!)
    }

    /**
     * Offers only the questions that no slot already uses. For example, with question ids 1, 2, 3
     * and slot ids [2, 0, 0], the list holds 1 and 3. If the slot already has a question and an
     * answer, they and the id are sent so the screen can be pre-filled. Any exception, such as
     * questions still being null, is printed and nothing is launched.
     */
    override fun onAddAnswer(position: Int) {
        val intent: Intent = Intent()
        val questionList: ArrayList<QuestionModel> =
            ArrayList<QuestionModel>()
        val icebreaker: Icebreaker = icebreakers[position]
        try {
            for (item: QuestionModel in questions!!) {
                var show: Boolean = true
                for (i: Icebreaker in icebreakers) {
                    if (i.answerId == item.questionId) {
                        show = false
                    }
                }
                if (show) {
                    questionList.add(
                        QuestionModel(
                            item.questionId,
                            item.getquestion(),
                            item.qHint
                        )
                    )
                }
            }
            intent.setClass(this@EditProfileActivity, AnswerActivity::class.java)
            intent.putParcelableArrayListExtra("com.desiApp.questions", questionList)
            if (icebreakers.size > position) {
                if (icebreakers[position].iceAnswer != null && icebreakers[position].iceQuestion != null) {
                    intent.putExtra("USER_ANSWER", icebreakers[position].answerString)
                    intent.putExtra("USER_QUESTION", icebreakers[position].iceQuestion)
                    intent.putExtra("USER_QUESTION_ID", icebreakers[position].answerId)
                }
            }
            startActivityForResult(intent, 611)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onEditAnswer(position: Int) {
        val editFragment: AnswerEditDialogFragment =
            AnswerEditDialogFragment()
        val icebreaker: Icebreaker = icebreakers[position]
        var hint: String? =
            null
        // Looks for the question that matches the tapped slot's answerId so its hint can be passed
        // on; the hint stays null if no question matches.
        for (qModel: QuestionModel in questions!!) {
            for (i: Int in icebreakers.indices) {
                if (i == position) {
                    if (icebreakers[i].answerId == qModel.questionId) {
                        hint = qModel.qHint
                    }
                    break
                }
            }
        }
        // Set before launching, so the 628 result in onActivityResult knows which slot to update.
        editingPosition = position
        val intent: Intent = Intent().also {
            it.setClass(
                this@EditProfileActivity,
                EditAnswerActivity::class.java
            )
            it.putExtra("EDIT_ANSWER", icebreaker.iceAnswer)
            it.putExtra(
                "QUESTION_MODEL",
                QuestionModel(
                    icebreaker.answerId,
                    icebreaker.iceQuestion,
                    hint
                ) as Parcelable
            )
        }

        startActivityForResult(intent, 626)

        editFragment.setAnswer(icebreaker.iceAnswer)
        editFragment.setQuestionModel(
            QuestionModel(
                icebreaker.answerId,
                icebreaker.iceQuestion,
                hint
            )
        )
        editFragment.setListener(AnswerEditListener(editFragment, this, position))
    }

    /**
     * Writes an updated answer into the slot it was created for. It dismisses the dialog first,
     * then refreshes the list through the activity it holds.
     */
    class AnswerEditListener(
        private val editDialog: AnswerEditDialogFragment,
        private val _this: EditProfileActivity,
        private val position: Int
    ) : AnswerEditDialogFragment.Listener {
        override fun onAnswerUpdated(updatedAnswer: String) {
            editDialog.dismiss()
            _this.icebreakers[position].iceAnswer = updatedAnswer
            _this.icebreakerAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Stores the profile, the questions and all the option lists. It rebuilds the icebreaker slots
     * from the profile, replaces the adapter's photos, and fills in the summaries, the incomplete
     * markers, the verify section and the hide-name switch.
     */
    override fun onProfileLoaded(response: EditProfileResponse) {
        profileModel = response.editProfileModel
        questions = response.getIcebreaker_questions()
        fieldLanguages = response.getFieldLanguages()
        fieldFaiths = response.getFieldFaiths()
        fieldPolitics = response.getFieldPolitics()
        fieldYearList = response.getFieldYearList()
        fieldSmokings = response.getFieldSmokings()
        fieldStudies = response.getFieldStudies()
        fieldQualifications = response.getFieldQualifications()
        fieldIndustries = response.getFieldIndustries()
        fieldStatuses = response.getFieldStatuses()
        fieldDrinkings = response.getFieldDrinkings()
        fieldIncomes = response.getFieldIncomes()
        fieldKids = response.getFieldKids()
        fieldDiets = response.getFieldDiets()
        fieldSunSigns = response.getFieldSunSigns()
        fieldStars = response.getFieldStars()
        fieldPets = response.getFieldPets()
        fieldSettles = response.getFieldSettles()

        icebreakers.clear()
        if (profileModel!!.profileIcebreakers != null && profileModel!!.profileIcebreakers != null) {
            icebreakers.addAll(profileModel!!.profileIcebreakers!!)
        }

        // The profile must include a photo list, because of the !!.
        photoAdapter.setPhotos(profileModel!!.profilePhotoList!!)
        photoAdapter.notifyDataSetChanged()

        // Pads the list to three slots; a profile with one saved icebreaker, for example, gets two
        // blank slots appended.
        while (icebreakers.size <= 0x2) {
            icebreakers.add(Icebreaker())
        }

        binding!!.generalInfoText.text = profileModel!!.profileGeneralInformation.generalInfoFull

        binding!!.workText.text = profileModel!!.profileWork?.getWorkFullText()

        icebreakerAdapter.notifyDataSetChanged()

        val vfy: String = PreferenceStore.getInstance().getString("VERIFY_PROFILE_STATE", "")!!
        // The verify section is hidden when no state is stored or the state is disqualified, and
        // shown for any other value.
        if (vfy.length == 0 || vfy == ProfileVerifyState.disqualified.name) {
            binding!!.verifyLayout.visibility = View.GONE
        } else {
            binding!!.verifyLayout.visibility = View.VISIBLE
        }
        binding!!.workIncomplete.visibility = if (response.isWorkFilledCompletely) View.GONE else View.VISIBLE
        binding!!.generalInfoIncomplete.visibility =
            if (response.isGeneralInformationFilledCompletely) View.GONE else View.VISIBLE
        binding!!.hideNameSwitch.isChecked = response.isHideFirstName
        // A tap has already toggled the switch by the time this listener runs. The listener
        // restores the previous state and then goes through requestVerification.
        binding!!.hideNameSwitch.setOnClickListener(View.OnClickListener {
            binding!!.hideNameSwitch.isChecked =
                !binding!!.hideNameSwitch.isChecked
            requestVerification()
        })
    }

    /**
     * Shows the returned completion, for example 80 as "80% Completed", and refreshes the
     * summaries and the incomplete markers. When the save came from an editor fragment and the
     * activity is resumed, it removes the general fragment if one is present, and otherwise the
     * work fragment.
     */
    override fun onProfileSaved(response: SaveProfileResponse, isGeneralInformation: Boolean) {

        binding!!.completionText.text = response.percentage_profile_complete.toString() + "% Completed"
        binding!!.generalInfoText.text = profileModel!!.generalInformation!!.generalInfoFull
        binding!!.workText.text = profileModel!!.work?.getWorkFullText()
        binding!!.workIncomplete.visibility =
            if (response.getWorkInfoCompleted()) View.GONE else View.VISIBLE
        binding!!.generalInfoIncomplete.visibility =
            if (response.getGeneralInfoCompleted()) View.GONE else View.VISIBLE

        if (isGeneralInformation && isResumed) {
            var fragment: Fragment? = supportFragmentManager.findFragmentByTag("GeneralInfoFragment")
            if (fragment is GeneralInfoFragment) {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                transaction.remove(fragment).commit()
                return
            }

            fragment = supportFragmentManager.findFragmentByTag("WorkFragment")
            if (fragment is WorkFragment) {
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                transaction.remove(fragment).commit()
                return
            }
        }
    }

    /**
     * Creates a non-cancelable dialog after dismissing any earlier one; a failure to show it is
     * swallowed.
     */
    override fun showLoadingDialog() {
        hideLoadingDialog()
        loadingDialog = LoadingDialogFragment()
        try {
            loadingDialog!!.isCancelable = false
            (loadingDialog as LoadingDialogFragment).show(
                supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing when no dialog has been created, and exceptions from dismissing it are
     * swallowed.
     */
    override fun hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                // The dialog is dismissed only when it is added (isAdded).
                if ((loadingDialog as LoadingDialogFragment).isAdded) {
                    loadingDialog!!.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun showMessage(toastMessage: String?) {
        // The message must not be null, because of the !!.
        Snackbar.make(binding!!.root, toastMessage!!, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroy() {
        // The presenter is detached before the image task is handled and before super.onDestroy. A
        // task that has finished is left as it is.
        presenter!!.detachView()
        // A running or pending image task is detached and cancelled
        if (imageTask != null && imageTask!!.status != null) {
            if (imageTask!!.status == AsyncTask.Status.RUNNING) {
                imageTask!!.setCallback(null)
                imageTask!!.cancel(true)
            } else if (imageTask!!.status == AsyncTask.Status.PENDING) {
                imageTask!!.setCallback(null)
                imageTask!!.cancel(true)
            }
        }
        super.onDestroy()
    }

    /**
     * From here until the next onResume, back presses and save callbacks leave any open editor
     * fragment in place.
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * An open editor fragment is removed first, with the general fragment checked before the work
     * fragment. While the activity is not resumed, a back press with a fragment open is ignored.
     * With no fragment open, the default back behaviour runs.
     */
    override fun onBackPressed() {
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag("GeneralInfoFragment")
        if (fragment is GeneralInfoFragment) {

            if (!isResumed) {
                return
            }
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
            transaction.remove(fragment).commit()
            return
        }

        fragment = supportFragmentManager.findFragmentByTag("WorkFragment")
        if (fragment is WorkFragment) {
            if (!isResumed) {
                return
            }
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
            transaction.remove(fragment).commit()
            return
        }

        super.onBackPressed()
    }

}
