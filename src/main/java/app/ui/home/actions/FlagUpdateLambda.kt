/*
 * Callable as (Boolean) -> Unit; each call stores its value in target.flag.
 */
package app.ui.home.actions

class FlagUpdateLambda(val target: ProfileFlagHolder) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        target.flag = it
    }
}
