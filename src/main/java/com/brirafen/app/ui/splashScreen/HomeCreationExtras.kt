/*
 * Supplies creation extras for HomeViewModel's lazy lookup: the given producer when present,
 * otherwise the activity's default creation extras.
 */
package com.brirafen.app.ui.splashScreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class HomeCreationExtras(private val extrasProducer: (() -> CreationExtras)?,
                                  private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
