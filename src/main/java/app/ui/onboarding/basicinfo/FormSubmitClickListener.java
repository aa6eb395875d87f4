/*
 * Checks the basic-info form when submit is tapped. On success it computes the user's age from
 * dobCalendar and asks the user to confirm it. The labelled block runs its checks in order and
 * stops at the first failure, showing one GenericBottomDialog. Any blank required field falls
 * through to the "All fields are mandatory" dialog. When every check passes, valid becomes true,
 * an analytics event is logged, and a GenericTwoButtonDialog titled with the age is shown. Its
 * confirm action is SubmitBasicInfoAction. Nothing is submitted directly here.
 */
package app.ui.onboarding.basicinfo;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

import app.analytics.EventLogger;
import app.analytics.UiUtils;
import app.databinding.BasicInfoBinding;
import app.ui.dialogs.GenericBottomDialog;
import app.ui.dialogs.GenericTwoButtonDialog;

import java.util.Calendar;
import java.util.Objects;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FormSubmitClickListener implements View.OnClickListener {
    public final BasicInfoFragment fragment;

    public FormSubmitClickListener(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        // Taps are ignored while the fragment's submitEnabled flag is false.
        if (basicInfoFragment.submitEnabled) {
            UiUtils.hideKeyboard(view);
            boolean valid = false;
            validation:
            {
                // Names and emails made only of whitespace count as blank, so "  " fails here and
                // reaches the mandatory-fields dialog.
                if (!StringsKt.isBlank(basicInfoFragment.getFirstName()) && !StringsKt.isBlank(basicInfoFragment.getEmail())) {
                    String str = basicInfoFragment.gender;
                    // Gender is chosen elsewhere rather than typed, so it is only checked for null
                    // or empty, not blank.
                    if (!(str == null || str.length() == 0) && !StringsKt.isBlank(basicInfoFragment.getDob())) {
                        BasicInfoBinding basicInfoBinding = basicInfoFragment._binding;
                        Objects.requireNonNull(basicInfoBinding);
                        // The location is only mandatory while its container is shown
                        if (basicInfoBinding.locationContainer.getVisibility() != View.VISIBLE || !StringsKt.isBlank(basicInfoFragment.getLocation())) {
                            // Checked after the blank check, so the name is non-blank here; "Al"
                            // (2 characters) shows this dialog, while "Ana" passes.
                            if (basicInfoFragment.getFirstName().length() < 3) {
                                String message = "Please enter your complete first name.";
                                GenericBottomDialog dialog = basicInfoFragment.getGenericDialog();
                                dialog.setTitleText("Oops!");
                                dialog.setMessageText(message);
                                dialog.setButtonText("Ok");
                                String tag = "Invalid name";
                                FragmentManager childFragmentManager = basicInfoFragment.getChildFragmentManager();
                                UiUtils.showDialog(dialog, childFragmentManager, tag);
                                break validation;
                            }
                            String email = basicInfoFragment.getEmail();
                            boolean matches = Pattern.compile("^[A-Z0-9a-z._-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$").matcher(email).matches();
                            if (!matches) {
                                String message2 = "Enter valid email ID.";
                                GenericBottomDialog dialog2 = basicInfoFragment.getGenericDialog();
                                dialog2.setTitleText("Oops!");
                                dialog2.setMessageText(message2);
                                dialog2.setButtonText("Ok");
                                String tag2 = "Invalid email id";
                                FragmentManager childFragmentManager2 = basicInfoFragment.getChildFragmentManager();
                                UiUtils.showDialog(dialog2, childFragmentManager2, tag2);
                                break validation;
                            }
                            valid = true;
                            // Leaving the block here skips the mandatory-fields dialog below.
                            break validation;
                        }
                    }
                }
                // Reached only when a required field is blank, or the location is blank while its
                // container is visible.
                String message3 = "All fields are mandatory.";
                GenericBottomDialog dialog3 = basicInfoFragment.getGenericDialog();
                dialog3.setTitleText("Oops!");
                dialog3.setMessageText(message3);
                dialog3.setButtonText("Ok");
                String tag3 = "Invalid field details";
                FragmentManager childFragmentManager3 = basicInfoFragment.getChildFragmentManager();
                UiUtils.showDialog(dialog3, childFragmentManager3, tag3);
            }
            if (valid) {
                EventLogger eventLogger = basicInfoFragment.eventLogger;
                if (eventLogger == null) {
                    // eventLogger is a Kotlin lateinit property; reading it before injection
                    // throws UninitializedPropertyAccessException.
                    Intrinsics.throwUninitializedPropertyAccessException("eventLogger");
                    throw null;
                }
                eventLogger.logEvent("user_details_filled", true);
                // Calendar fields 5, 2 and 1 are day of month, zero-based month and year.
                int day = basicInfoFragment.dobCalendar.get(5);
                int month = basicInfoFragment.dobCalendar.get(2);
                int year = basicInfoFragment.dobCalendar.get(1);
                Calendar birthDate = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                // Only year, month and day are set; the time of day is left at now, and only those
                // date fields are compared below.
                birthDate.set(year, month, day);
                int currentMonth = today.get(2);
                int birthMonth = birthDate.get(2);
                int age = today.get(1) - birthDate.get(1);
                // One year less while this year's birthday is still ahead
                if (birthMonth <= currentMonth) {
                    if (birthMonth == currentMonth) {
                        // Example: born 15 June 2000, today 10 June 2025; both months are 5, and
                        // 15 > 10, so the age is 2025 - 2000 - 1 = 24.
                        if (birthDate.get(5) > today.get(5)) {
                            age--;
                        }
                    }
                } else {
                    // A later birth month means this year's birthday has not come yet.
                    age--;
                }
                GenericTwoButtonDialog ageDialog = basicInfoFragment.geneicTwoBottonDialog;
                if (ageDialog == null) {
                    // Like eventLogger, this lateinit dialog must be injected before the first
                    // valid submit.
                    Intrinsics.throwUninitializedPropertyAccessException("geneicTwoBottonDialog");
                    throw null;
                }
                String title = "Are you " + age + " years old?";
                ageDialog.title = title;
                String message = "Make sure the age you entered is correct. This cannot be changed later.";
                ageDialog.message = message;
                String cancel = "Cancel";
                ageDialog.cancelText = cancel;
                String confirm = "Confirm";
                ageDialog.confirmText = confirm;
                // The age shown in the title is the same value SubmitBasicInfoAction receives, so
                // what the user confirms is what it gets.
                ageDialog.onConfirm = new SubmitBasicInfoAction(basicInfoFragment, age);
                String tag = "Confirm Age";
                FragmentManager childFragmentManager = basicInfoFragment.getChildFragmentManager();
                // Shown with the child fragment manager, so the dialog is tied to this fragment's
                // lifecycle.
                UiUtils.showDialog(ageDialog, childFragmentManager, tag);
            }
        }
    }
}
