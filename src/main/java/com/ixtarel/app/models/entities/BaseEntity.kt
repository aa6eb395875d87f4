package com.ixtarel.app.models.entities

import androidx.databinding.BaseObservable

/** The base of the older version's bindable models. */
open class BaseEntity : BaseObservable()
