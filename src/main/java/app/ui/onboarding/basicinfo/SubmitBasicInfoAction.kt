/*
 * Submits the basic-info step once the age is valid. It saves the age, then either marks the
 * application as underage or writes the entered details into the onboarding profile. In that
 * second case it sends the profile through updateProfile without using the result and moves the
 * stage on to photos. Nothing happens while the age is invalid.
 */
package app.ui.onboarding.basicinfo

import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.Work
import com.brirafen.app.data.response.discover.GeneralInformation
import com.brirafen.app.ui.onBoarding.BasicInfoFragment
import java.util.Calendar

class SubmitBasicInfoAction(
    private val fragment: BasicInfoFragment,
    private val age: Int
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            if (isAgeValid) {
                dataStore.setValue(DataStore.USER_AGE_CHECK, age)
                // The split is strict: age 17 gives the stage underage, and age 18 continues to
                // photos.
                if (age < 18) {
                    dataStore.setValue(DataStore.APPLICATION_STAGE, "underage")
                    onboardingViewModel.application_stage = "underage"
                    // Re-post the current profile so observers react to the new stage
                    onboardingViewModel.profile.value = onboardingViewModel.profile.value!!
                } else {
                    val information = GeneralInformation(
                        first_name = firstName, email = email, gender = gender, date_of_birth = dob,
                        state = state,
                        country = country,
                        city = city,
                        postal_code = postalCode
                    )
                    with(onboardingViewModel.profile) {
                        // The profile is changed in place and assigned back to value so that
                        // observers see the update. Coordinates are copied only when both are
                        // known.
                        value = value!!.apply {
                            if (fragment.latitude != null && fragment.longitude != null) {
                                latitude = fragment.latitude!!
                                longitude = fragment.longitude!!
                            }
                            general_information = information
                            photos = emptyList()
                            work = Work()
                        }
                    }
                    onboardingViewModelLazy.value.updateProfile(onboardingViewModel.profile.value!!)
                        .observe(viewLifecycleOwner, NonNullObserver(IgnoreApiResponseHandler))
                    // The stage moves to photos at once, without waiting for the update response.
                    dataStore.setValue(DataStore.APPLICATION_STAGE, "photos")
                    onboardingViewModel.application_stage = "photos"
                }
            }
        }
    }
}
