/*
 * Shared singleton () -> Unit callback whose invoke does nothing.
 */
package app.ui.home.menu.callbacks

// No-op lambda
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
