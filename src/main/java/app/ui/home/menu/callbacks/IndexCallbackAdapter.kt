/*
 * Wraps an index callback and passes every index to it unchanged.
 */
package app.ui.home.menu.callbacks

class IndexCallbackAdapter(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        callback.invoke(index)
    }
}
