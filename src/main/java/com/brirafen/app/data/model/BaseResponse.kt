/*
 * Status and message shared by answers; open so that response models can extend it.
 */
package com.brirafen.app.data.model

open class BaseResponse(val status: Boolean = false, val message: String? = null)
