package com.ixtarel.app.restapi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The base of the older presenters: REST calls run off the main thread and answer on it; detach drops the view. */
open class Presenter<V : Any>(protected var view: V?) {
    private val disposables = CompositeDisposable()

    /** onError gets the server's message for a refused call. */
    protected fun <T : Any> call(request: Observable<T>, onAnswer: (T) -> Unit, onError: (String?) -> Unit) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(onAnswer) { onError(SessionCleaner.errorMessage(it)) })
    }

    fun detach() {
        disposables.clear()
        view = null
    }
}
