/*
 * Runs the photo review screen: the user fills a grid of up to four photos, each picked from the
 * gallery, cropped square, scaled down and uploaded, then submits them for review, optionally
 * after taking a selfie. Two presenters do the network work and call back through the View
 * interfaces this activity implements. Those callbacks update the adapter and the submit button.
 * The fields profileState, photosReady and selectedPhotoIndex carry state between those callbacks
 * and the click handlers. Activity results chain gallery pick, crop and upload in that order, and
 * a separate result carries the selfie.
 */
package com.ixtarel.app.inappropriate

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.camera.CameraActivity
import com.ixtarel.app.models.entities.Photo
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.responses.InappropriateResponse
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import com.ixtarel.app.dialogs.OptionsDialogFragment as ActionDialogFragment
import com.ixtarel.app.databinding.ActivityInappropriateBinding
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.utils.ImageFileUtils
import com.ixtarel.app.utils.BitmapUtils
import com.ixtarel.app.editProfile.TouchHelperCallback as ItemMoveCallback
import com.ixtarel.app.editProfile.PhotoAdapter
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.onboarding.ProgressDialogFragment
import app.analytics.GridSpacingDecoration

/**
 * Acts as the view for both presenters and as the listener for the photo grid, so all of their
 * callbacks land on this one instance.
 */
class InappropriateActivity : BaseActivity(), UploadPresenter.View, VerificationPresenter.View, PhotoAdapter.Listener, PhotoGridListener {
    private lateinit var binding: ActivityInappropriateBinding
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var uploadPresenter: UploadPresenter
    private lateinit var verificationPresenter: VerificationPresenter
    /**
     * This is the same ArrayList instance handed to PhotoAdapter in setupPhotoGrid, so later code
     * clears and refills it rather than reassigning it.
     */
    private var photos: ArrayList<Photo>? = null
    /**
     * Holds the slot last clicked; -1 means no slot. Upload, insert and remove callbacks read it
     * to pick an adapter position.
     */
    private var selectedPhotoIndex = -1
    /**
     * Becomes true only after a successful upload and false again when attempts are reported, and
     * it gates submitForReview.
     */
    private var photosReady = false
    /**
     * Compared against ProfileState.image_pending_approval to decide whether uploads and submit
     * are allowed. Any other value, including the empty default, counts as editable.
     */
    private var profileState: String? = null
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Set in onStop and consumed once in onResume, so a return from the background triggers one
     * verification reload.
     */
    private var needsRecheck = false

    // ================= Lifecycle =================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInappropriateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        uploadPresenter = UploadPresenter(this)
        verificationPresenter = VerificationPresenter(this)
        photos = ArrayList()
        // This must be read before setupPhotoGrid, which uses profileState to choose the
        // under-review layout.
        profileState = PreferenceStore.instance.getString("PROFILE_STATE", "")

        setupPhotoGrid()
        setupEmailHint()
        // The stored flag makes this analytics event fire once per install's preferences, not on
        // each launch.
        if (!PreferenceStore.instance.getBoolean("ACHIEVEMENT_UNLOCK_EVENT_SENT", false)) {
            AppApplication.facebookManager?.logEvent("fb_mobile_content_view")
            PreferenceStore.instance.putBoolean("ACHIEVEMENT_UNLOCK_EVENT_SENT", true)
        }
    }

    /**
     * Both presenters are released before super.onDestroy.
     */
    override fun onDestroy() { uploadPresenter.destroy(); verificationPresenter.destroy(); super.onDestroy() }

    override fun onResume() {
        // This passes the same upload-enabled test that setupPhotoGrid uses, so a resumed screen
        // reloads with the current review state.
        super.onResume(); if (needsRecheck) { needsRecheck = false; verificationPresenter.load(profileState == null || profileState != ProfileState.image_pending_approval.toString(), true) }
    }

    /**
     * The flag is true when no process of this package has foreground importance, for example
     * after the user leaves the app. In-app navigation that keeps the process foreground does not
     * set it.
     */
    override fun onStop() { needsRecheck = !isAppInForeground(this); super.onStop() }

    // ================= VerificationPresenter.View =================
    override fun showProgress() {
        // Any previous dialog is dismissed first so only one progress dialog is tracked. If show
        // throws, for example after the state has been saved, the exception is swallowed.
        hideProgress(); progressDialog = ProgressDialogFragment()
        try { progressDialog?.isCancelable = false; progressDialog?.show(supportFragmentManager, "") } catch (e: Exception) {}
    }

    override fun hideProgress() {
        // Dismisses only a visible dialog; exceptions from dismissing are ignored.
        try { if (progressDialog != null && progressDialog!!.isVisible) progressDialog?.dismiss() } catch (ignored: Exception) {}
    }

    /**
     * A null message throws here because of the non-null assertion.
     */
    override fun showSnackbar(message: String?) { Snackbar.make(binding.scrollView, message!!, Snackbar.LENGTH_LONG).show() }

    override fun showErrorDialog(message: String?) {
        val dialogFragment = ConfirmDialogFragment(); dialogFragment.configure("Error", message, "Ok")
        try { dialogFragment.show(supportFragmentManager, "") } catch (e: Exception) {}
    }

    /**
     * Sends the user to the splash screen and finishes this activity.
     */
    override fun onSessionExpired() {
        val intent = Intent(this, SplashActivity::class.java); intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent); finish()
    }

    /**
     * Clears stored preferences, the Firebase sign-in and the app session before leaving. The
     * CLEAR_TASK flag in navigateToSplash removes this activity from the task.
     */
    override fun onLoggedOut() {
        PreferenceStore.instance.clear(); FirebaseAuth.getInstance().signOut(); AppApplication.clearSession(); navigateToSplash()
    }

    /**
     * Refills the shared list in place so the adapter sees the new items after
     * notifyDataSetChanged.
     */
    override fun onPhotosLoaded(photos: List<Photo>?) {
        this.photos!!.clear(); this.photos!!.addAll(photos!!); photoAdapter.notifyDataSetChanged()
    }

    /**
     * This mirrors the under-review branch of setupPhotoGrid and also swaps the attempts text for
     * the email hint.
     */
    override fun onUnderReview() {
        profileState = ProfileState.image_pending_approval.toString()
        photoAdapter.setUnderReview(true); photoAdapter.notifyDataSetChanged()
        binding.submitButton.text = "Under Review"
        binding.submitButton.background = ResourcesCompat.getDrawable(resources, R.drawable.submitted_button_background, null)
        binding.attemptsText.visibility = View.GONE; binding.emailHint.visibility = View.VISIBLE
    }

    /**
     * Resetting photosReady forces at least one new upload before the next submit.
     */
    override fun onAttemptsLeft(count: Int) {
        binding.attemptsText.text = "Attempts Left $count"; binding.attemptsText.visibility = View.VISIBLE; binding.emailHint.visibility = View.GONE; photosReady = false
    }

    // ================= UploadPresenter.View =================
    override fun onPhotoUploaded(url: String?, file: File?) {
        // Only the URL is set on the new Photo.
        val newPhoto = Photo().apply { profilePhoto = url; }
        // With 3 photos, slot 1 is replaced in place, while slot 3 or -1 appends at the end.
        if (selectedPhotoIndex >= 0 && selectedPhotoIndex < photoAdapter.getPhotos()!!.size) photoAdapter.replace(newPhoto, selectedPhotoIndex) else photoAdapter.add(newPhoto)
        onPhotoAdded(); photosReady = true
    }

    /**
     * The placeholder goes at the selected slot when it is 0 to 3, and otherwise at the end. For
     * example, slot -1 with 3 photos inserts at position 3.
     */
    override fun onPhotoAdded() { photoAdapter.insertPlaceholder(if (selectedPhotoIndex < 0 || selectedPhotoIndex >= 4 ) photoAdapter.getPhotos()!!.size else selectedPhotoIndex); photoAdapter.notifyDataSetChanged() }
    /**
     * This uses the same position rule as onPhotoAdded. With no slot selected, the position equals
     * the list size.
     */
    override fun onPhotoRemoved() { photoAdapter.removeAt(if (selectedPhotoIndex < 0 || selectedPhotoIndex >= 4) photoAdapter.getPhotos()!!.size else selectedPhotoIndex); photoAdapter.notifyDataSetChanged() }

    // ================= PhotoAdapter.Listener / PhotoGridListener =================
    override fun onPhotoSlotClicked(index: Int) { selectedPhotoIndex = index; if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) pickPhoto() else ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 12121) }
    /**
     * Forwards a drag started inside the adapter to the ItemTouchHelper attached in
     * setupPhotoGrid.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) { itemTouchHelper.startDrag(viewHolder!!) }

    // ================= Core Flow =================
    private fun setupPhotoGrid() {
        // The activity is both the adapter's Listener and its PhotoGridListener, so slot clicks
        // and drags come back here.
        photoAdapter = PhotoAdapter(this, photos!!, this).apply { setListener(this@InappropriateActivity) }

        // Uploads are disabled only when the stored state equals image_pending_approval.
        val uploadEnabled = profileState == null || profileState != ProfileState.image_pending_approval.toString()
        if (!uploadEnabled) { photoAdapter.setUnderReview(true); binding.submitButton.text = "Under Review"; binding.submitButton.background = ResourcesCompat.getDrawable(resources, R.drawable.submitted_button_background, null) }

        binding.photosRecycler.layoutManager = GridLayoutManager(this, 2)
        // Two spans with 15 dp of spacing, converted to pixels for the decoration.
        binding.photosRecycler.addItemDecoration(GridSpacingDecoration(0, 2, false, FlagEmojiUtils.dpToPx(this, 15)))
        binding.photosRecycler.adapter = photoAdapter

        // The callback works on photoAdapter, so the photo order can be changed by dragging.
        itemTouchHelper = ItemTouchHelper(ItemMoveCallback(photoAdapter)); itemTouchHelper.attachToRecyclerView(binding.photosRecycler)

        // The first load happens only after photoAdapter and itemTouchHelper are set, so callbacks
        // that touch those lateinit fields find them initialized.
        verificationPresenter.load(uploadEnabled, false)

        binding.submitButton.setOnClickListener { submitForReview() }
        binding.logoutButton.setOnClickListener { showLogoutDialog() }
        binding.emailHint.setOnClickListener { openSupport() }
    }

    /**
     * A click on an occupied slot asks for confirmation before reopening the gallery, while an
     * empty slot opens it straight away. For example, with 3 photos, index 1 asks and index 3 does
     * not.
     */
    private fun pickPhoto() { if (selectedPhotoIndex >= 0 && selectedPhotoIndex < photoAdapter.getPhotos()!!.size) { val replaceDialog = ActionDialogFragment(); replaceDialog.setButtons("Replace", "Cancel"); replaceDialog.setCallback(object : ActionDialogFragment.Listener { override fun onFirstAction() { openGallery(selectedPhotoIndex) }; override fun onSecondAction() {} }); try { replaceDialog.show(supportFragmentManager, "") } catch (e: Exception) {} } else { openGallery(selectedPhotoIndex) } }

    /**
     * Indexes above 4 are ignored. The returned image arrives in onActivityResult under request
     * code 111, which then starts the crop.
     */
    override fun openGallery(index: Int) { if (index > 4) return; try { startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111) } catch (e: Exception) {} }

    // ================= Cropping & Selection =================
    private fun startCrop(uri: Uri) { if (uri.path != null && uri.path != "") { val destinationUri = Uri.fromFile(File(cacheDir, "cropped")); UCrop.of(uri, destinationUri).withAspectRatio(1f, 1f).withOptions(UCrop.Options().apply { setCompressionQuality(100); setCompressionFormat(Bitmap.CompressFormat.PNG); setToolbarColor(ContextCompat.getColor(this@InappropriateActivity, R.color.colorAccent)); setStatusBarColor(ContextCompat.getColor(this@InappropriateActivity, R.color.colorAccent)); setActiveControlsWidgetColor(ContextCompat.getColor(this@InappropriateActivity, R.color.colorAccent)); setToolbarWidgetColor(ContextCompat.getColor(this@InappropriateActivity, R.color.black)); setToolbarTitle("Crop Photo"); setFreeStyleCropEnabled(false) }).start(this) } }

    /**
     * After a successful crop, the output is decoded and any bitmap wider than 500 px is scaled to
     * fit 500 by 500. It is then saved to a new timestamp-named file and passed to
     * uploadPresenter. Any exception along the way is shown as a snackbar, and a crop error shows
     * only the result code.
     */
    private fun handleCropResult(resultCode: Int, data: Intent?) { when (resultCode) { Activity.RESULT_OK -> { val fileName = "velora_image_${Calendar.getInstance().timeInMillis}"; try { val destinationFile = ImageFileUtils.createImageFile(this, fileName); var bitmap = BitmapFactory.decodeFile(UCrop.getOutput(data!!)!!.path); if (bitmap.width > 500) bitmap = BitmapUtils.scaleBitmap(bitmap, 500, 500, BitmapUtils.ScalingLogic.FIT); ImageFileUtils.saveBitmap(destinationFile, bitmap); uploadPresenter.uploadFile(destinationFile) } catch (e: Exception) { showSnackbar(e.toString()) } }; UCrop.RESULT_ERROR -> { showSnackbar("$resultCode") } } }

    /**
     * Decodes the full file only to confirm that it is a readable image before adding it as a
     * photo.
     */
    private fun addPhotoFromPath(path: String) { val file = File(path); val options = BitmapFactory.Options(); options.inPreferredConfig = Bitmap.Config.ARGB_8888; if (BitmapFactory.decodeFile(file.absolutePath, options) != null) { val photo = Photo(); photo.profilePhoto = path; photoAdapter.add(photo); photoAdapter.notifyDataSetChanged() } }

    // ================= Verification / Submit / Logout =================
    fun submitForReview() {
        // Checks run in order: a finished upload, a count of 2 to 4, and then the review state.
        // Each failed check stops the submit.
        if (!photosReady) { val photoDialog = ConfirmDialogFragment(); photoDialog.configure("Add Images", getString(R.string.add_new_images_messages), "Ok"); try { photoDialog.show(supportFragmentManager, "") } catch (e: Exception) {} ; return }
        if (!validatePhotoCount()) return

        // Returns when the state is null or the profile is already pending approval.
        if (profileState == null || profileState == ProfileState.image_pending_approval.toString()) return

        // When the presenter reports that a selfie is needed, submission continues later in
        // onActivityResult with request code 620.
        if (verificationPresenter.needsSelfie()) {
            startSelfieVerification()
        } else {
            verificationPresenter.submit(InappropriateResponse().apply { inPhotos = this@InappropriateActivity.photos })
        }
    }

    /**
     * The camera opens from the dialog callback when it reports false. Its result comes back under
     * request code 620.
     */
    private fun startSelfieVerification() {
        val dialogFragment = ConfirmDialogFragment()
        dialogFragment.setCallback(object : ConfirmDialogFragment.Listener {
            override fun onConfirm(confirmed: Boolean) {
                if (!confirmed) {
                    val intent = Intent(this@InappropriateActivity, CameraActivity::class.java)
                    startActivityForResult(intent, 620)
                }
            }
        })
        dialogFragment.configure("Verify Sefie", "Get verified to continue. Simply open the camera and take a selfie. Our AI engine will compare your face with the photos uploaded. Your selfie will not be displayed on your profile.", "Let’s Go")
        try { dialogFragment.show(supportFragmentManager, "") } catch (e: Exception) {}
    }


    /**
     * Two is the minimum and four the maximum, matching the four slot positions used by the insert
     * and remove rules.
     */
    private fun validatePhotoCount(): Boolean { if (photoAdapter.getPhotos()!!.size < 2) { showSnackbar("Add at least 2 photos to continue."); return false }; if (photoAdapter.getPhotos()!!.size > 4) { showSnackbar("Something went wrong"); return false }; return true }

    /**
     * The first button logs out through the presenter, while the second leads to a further
     * delete-account confirmation.
     */
    fun showLogoutDialog() { val logoutDialog = ActionDialogFragment(); logoutDialog.setButtons("Logout", "Delete Account"); logoutDialog.setCallback(object : ActionDialogFragment.Listener { override fun onFirstAction() { verificationPresenter.logout() }; override fun onSecondAction() { showDeleteAccountDialog() } }); try { logoutDialog.show(supportFragmentManager, "") } catch (e: Exception) {} }
    /**
     * The dialog callback hands the deletion to verificationPresenter.deleteAccount.
     */
    private fun showDeleteAccountDialog() { val dialogFragment = ConfirmDialogFragment(); dialogFragment.configure("Delete Account", "Are you sure you want to delete your account permanently? You will need to create a new account to continue to use Kovira again.", "Delete Now"); dialogFragment.setCallback(object : ConfirmDialogFragment.Listener { override fun onConfirm(confirmed: Boolean) { verificationPresenter.deleteAccount() } }); try { dialogFragment.show(supportFragmentManager, "") } catch (e: Exception) {} }

    // ================= Activity Results / Permissions =================
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) { super.onActivityResult(requestCode, resultCode, data); when (requestCode) { 111 -> if (resultCode == Activity.RESULT_OK) { startCrop(data!!.data!!) }; UCrop.REQUEST_CROP -> handleCropResult(resultCode, data) ; 620 -> if (resultCode == 621) {
        // Only result code 621 from the camera with a non-empty USER_IMAGE_URL extra leads to a
        // submit.
        if (data != null && data.getStringExtra("USER_IMAGE_URL") != null) {
            val imageUrl = data.getStringExtra("USER_IMAGE_URL")
            if (imageUrl != null && imageUrl.isNotEmpty()) {
                // Sends the selfie URL together with the current photo list in one response
                // object.
                val r = InappropriateResponse(); r.setSelfie_url(imageUrl); r.inPhotos = photos; verificationPresenter.submit(r)
                }
            }
        }  }
    }
    /**
     * Rechecks both permissions directly instead of reading grantResults. Denial shows a message
     * and leaves the next request to the next slot click.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) { if (requestCode == 12121) if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) pickPhoto() else showSnackbar("Storage permission is needed to add photos."); super.onRequestPermissionsResult(requestCode, permissions, grantResults) }

    // ================= Navigation =================
    private fun navigateToSplash() { val intent = Intent(this, SplashActivity::class.java); intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK; startActivity(intent) }

    // ================= UI Helpers =================
    private fun setupEmailHint() { val builder = SpannableStringBuilder(); builder.append("Or ").append("email us"); builder.setSpan(UnderlineSpan(), builder.length - "email us".length, builder.length, 0); builder.append(" if this is a mistake"); binding.emailHint.setText(builder, TextView.BufferType.SPANNABLE) }
    /**
     * Returns false when the system gives no process list. Otherwise it returns true only if this
     * package's own process has foreground importance.
     */
    private fun isAppInForeground(context: Context): Boolean { val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager; val appProcesses = activityManager.runningAppProcesses ?: return false; for (appProcess in appProcesses) if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == context.packageName) return true; return false }
    /**
     * Support is opened through FlagEmojiUtils using this activity as the context.
     */
    fun openSupport() { FlagEmojiUtils.openSupport(this) }

    companion object
}
