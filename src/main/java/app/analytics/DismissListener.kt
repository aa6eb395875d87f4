/*
 * One no-argument callback that signals a dismissal to its implementer.
 */
package app.analytics

interface DismissListener {
    fun onDismiss()
}
