/*
 * A fragment that keeps a growing list of uploaded photo URLs. The add button opens the system
 * content picker, and each picked image is read into memory and uploaded. Any returned URL is
 * appended, then the list and the save button are redrawn. Save appears at two photos and hands
 * the list to the listener. The upload requests are held in a CompositeDisposable that is cleared
 * in onDestroy.
 */
package com.ixtarel.app.onboarding

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.ixtarel.app.R
import com.ixtarel.app.models.entities.Photo
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Onboarding's photo step: pictures picked from the gallery are uploaded; two or more can be saved. */
class PhotoFragment : Fragment() {

    interface Listener {
        fun onPhotosSaved(photos: ArrayList<Photo>)
    }

    private var listener: Listener? = null
    /**
     * Holds only photos whose upload returned a URL. Save passes this list object itself.
     */
    private val photos = ArrayList<Photo>()
    private val disposables = CompositeDisposable()
    /**
     * Registered when the fragment is constructed, because the activity result API requires
     * registration before the fragment is created. A cancelled pick gives a null uri, and then
     * nothing happens.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::upload) }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.title_text).text = "Add your\nphotos"
        view.findViewById<Button>(R.id.add_button).apply {
            text = "Add photo"
            visibility = View.VISIBLE
            setOnClickListener { picker.launch("image/*") }
        }
        view.findViewById<Button>(R.id.save_button).apply {
            text = "Save photos"
            setOnClickListener { listener?.onPhotosSaved(photos) }
        }
        showPhotos()
    }

    private fun showPhotos() {
        // Returns early when no view exists, for example when an upload finishes after the view is
        // gone.
        val view = view ?: return
        view.findViewById<TextView>(R.id.subtitle_text).text = "${photos.size} added, add at least 2"
        view.findViewById<ListView>(R.id.list_view).adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, photos.map { it.profilePhoto!!.substringAfterLast('/') })
        // For example, one photo keeps Save hidden and a second photo shows it.
        view.findViewById<View>(R.id.save_button).visibility = if (photos.size >= 2) View.VISIBLE else View.GONE
    }

    private fun upload(uri: Uri) {
        // The whole image is read into memory. A uri that cannot be opened stops here, before any
        // loader or message is shown.
        val bytes = requireContext().contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        // The file name falls back to photo.jpg when the uri has no last segment.
        val part = MultipartBody.Part.createFormData("upload", uri.lastPathSegment ?: "photo.jpg", bytes.toRequestBody("image/*".toMediaType()))
        (activity as? OnBoardingActivity)?.showLoader()
        // The upload runs on the io scheduler, and its result is handled on the main thread, where
        // the views are changed.
        disposables.add(SessionCleaner.restApi()!!.uploadImage(listOf(part)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                (activity as? OnBoardingActivity)?.hideLoader()
                // An answer without URLs adds nothing, but the list is still redrawn.
                it.imageUrl?.firstOrNull()?.let { url -> photos.add(Photo().apply { profilePhoto = url }) }
                showPhotos()
            }) {
                (activity as? OnBoardingActivity)?.hideLoader()
                // A failure shows the message that SessionCleaner gives for the error.
                Toast.makeText(context, SessionCleaner.errorMessage(it), Toast.LENGTH_LONG).show()
            })
    }

    override fun onDestroy() {
        // clear disposes any pending uploads, so their callbacks do not run after destroy.
        disposables.clear()
        super.onDestroy()
    }
}
