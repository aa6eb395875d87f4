/*
 * One callback that hands its implementer a new integer index.
 */
package app.analytics

interface IndexListener {
    fun onIndexChanged(index: Int)
}
