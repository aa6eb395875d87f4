/*
 * Holds the saved state of a suspended detectFaceOrBlurOutside call; on resume it stores the
 * result, flags the resume and calls that function again with itself as the continuation. The
 * suppressions let it extend the standard library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.analytics

import app.ui.photos.utils.CacheFileUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DetectFaceContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var savedLong = 0L
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit tells detectFace that it is being resumed rather than started.
        label = label or Int.MIN_VALUE
        val outcome = CacheFileUtils.detectFaceOrBlurOutside(null, this)
        return outcome
    }
}
