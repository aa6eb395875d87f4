/*
 * Decides what the upload button on the image-inappropriate screen does, based on view-model state
 * and how many images the adapter holds. If the view model reports no inappropriate images, it
 * asks the user to add images. With fewer than two images, nothing happens. If the server response
 * demands self-verification and there is no selfie URL, it shows the Verify Selfie dialog, whose
 * button starts the permission check. Otherwise it uploads through the repository and turns the
 * returned Flow into LiveData. It observes that LiveData for the fragment's view lifetime and
 * hands each response to InappropriateImageResponseHandler.
 */
package app.ui.profile.imageInappropriate;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.FlowLiveDataConversions;

import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse;
import com.brirafen.app.ui.profileState.ImageInappropriateFragment;
import com.brirafen.app.viewmodels.ImageInappropriateViewModel;

import app.analytics.UiUtils;
import app.ui.dialogs.GenericBottomDialog;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class UploadImageClickListener implements View.OnClickListener {
    public final ImageInappropriateFragment fragment;

    public UploadImageClickListener(ImageInappropriateFragment imageInappropriateFragment) {
        this.fragment = imageInappropriateFragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ImageInappropriateFragment imageInappropriateFragment = this.fragment;
        Intrinsics.checkNotNullParameter(imageInappropriateFragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.hideKeyboard(view);
        // When there are no inappropriate images to replace, the user is asked for new face photos
        // instead, and nothing is uploaded.
        if (!imageInappropriateFragment.getViewModel().getHasInappropriateImages()) {
            GenericBottomDialog genericBottomDialog = imageInappropriateFragment.addImageDialog;
            // addImageDialog is late-initialised; if it is unset, this throws
            // UninitializedPropertyAccessException.
            if (genericBottomDialog != null) {
                genericBottomDialog.setTitle("Add Image");
                genericBottomDialog.setMessage("Upload new images clearly showing your face and try again.");
                genericBottomDialog.setPositiveButtonText("Ok");
                FragmentManager childFragmentManager = imageInappropriateFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                UiUtils.showDialog(genericBottomDialog, childFragmentManager, "AddImageDialog");
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("addImageDialog");
            throw null;
        }
        // Two or more adapter images are required. With zero or one, for example a single image,
        // the click reaches neither a dialog nor the upload and ends silently.
        Boolean valueOf = Boolean.valueOf(imageInappropriateFragment.getImageAdapter().images.size() >= 2);
        Boolean bool = Boolean.TRUE;
        if (Intrinsics.areEqual(valueOf, bool)) {
            InappropriateImageResponse inappropriateImageResponse = imageInappropriateFragment.getViewModel().getInappropriateImageResponse();
            // The response must already be loaded; a null response throws NullPointerException
            // here.
            Intrinsics.checkNotNull(inappropriateImageResponse);
            if (inappropriateImageResponse.getSelf_verification_required()) {
                InappropriateImageResponse inappropriateImageResponse2 = imageInappropriateFragment.getViewModel().getInappropriateImageResponse();
                // The response is read again with a null guard to get the selfie URL.
                String selfieUrl = inappropriateImageResponse2 == null ? null : inappropriateImageResponse2.getSelfie_url();
                // An empty selfie URL counts as missing and blocks the upload until verification.
                // With any non-empty URL, control falls through to the upload below.
                if (selfieUrl == null || selfieUrl.length() == 0) {
                    GenericBottomDialog genericBottomDialog = imageInappropriateFragment.genericBottomDialog;
                    if (genericBottomDialog != null) {
                        genericBottomDialog.setTitle("Verify Selfie");
                        genericBottomDialog.setMessage("Get verified to continue. Simply open the camera and take a selfie. Our AI engine will compare your face with the photos uploaded. Your selfie will not be displayed on your profile.");
                        genericBottomDialog.setPositiveButtonText("Let's Go");
                        // Tapping "Let's Go" runs the permission check, whose result reaches
                        // PermissionResultObserver.
                        genericBottomDialog.positiveClickListener = new CheckPermissionsAction(imageInappropriateFragment);
                        FragmentManager childFragmentManager = imageInappropriateFragment.getChildFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                        UiUtils.showDialog(genericBottomDialog, childFragmentManager, "Verify Selfie");
                        return;
                    }
                    // genericBottomDialog is late-initialised; if it is unset, this path throws
                    // instead of showing the dialog.
                    Intrinsics.throwUninitializedPropertyAccessException("genericBottomDialog");
                    throw null;
                }
            }
            ImageInappropriateViewModel imageInappropriateViewModel = imageInappropriateFragment.getImageInappropriateViewModel();
            InappropriateImageResponse inappropriateImageResponse3 = imageInappropriateFragment.getViewModel().getInappropriateImageResponse();
            // The upload also requires a loaded response and throws NullPointerException when it
            // is missing.
            Intrinsics.checkNotNull(inappropriateImageResponse3);
            Objects.requireNonNull(imageInappropriateViewModel);
            Intrinsics.checkNotNullParameter(inappropriateImageResponse3, "inappropriateImageResponse");
            // The LiveData is observed with the view lifecycle owner. Values stop reaching the
            // handler once the fragment's view is destroyed, and each emitted response goes
            // through FunctionObserver to InappropriateImageResponseHandler.
            FlowLiveDataConversions.asLiveData(imageInappropriateViewModel.getRepository().uploadPhotos(inappropriateImageResponse3)).observe(imageInappropriateFragment.getViewLifecycleOwner(), new FunctionObserver(new InappropriateImageResponseHandler(imageInappropriateFragment)));
        }
    }
}
