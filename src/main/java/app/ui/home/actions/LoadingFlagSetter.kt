/*
 * Boolean callback that copies its argument into the fragment's isEnabled flag.
 */
package app.ui.home.actions

class LoadingFlagSetter(
    private val fragment: HomeFragment2,
) : (Boolean) -> Unit {

    override fun invoke(isEnabled: Boolean) {
        fragment.isEnabled = isEnabled
    }
}
