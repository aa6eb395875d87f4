package app.ui.home.menu.callbacks

import app.ui.images.ImageFragment

/**
 * Records `"image_replaced"` and then lets the host pick a new image.
 */
class ImageReplacedAction(
    private val host: ImageFragment,
) : () -> Unit {
    override fun invoke() {
        // Logged before the picker opens, so it is recorded whether or not an image is chosen.
        host.eventLogger.logEvent("image_replaced", true)
        host.pickImage()
    }
}
