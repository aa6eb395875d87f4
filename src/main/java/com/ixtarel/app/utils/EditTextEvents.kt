package com.ixtarel.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable

/** A text view's text as it changes, starting with the current text (the role of RxBinding's RxTextView.textChanges). */
object EditTextEvents {
    fun textChanges(view: TextView): Observable<CharSequence> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = emitter.onNext(s)
            override fun afterTextChanged(s: Editable) {}
        }
        emitter.setCancellable { view.removeTextChangedListener(watcher) }
        emitter.onNext(view.text)
        view.addTextChangedListener(watcher)
    }
}
