package app.analytics

import com.brirafen.app.data.dataStore.DataStore
import kotlinx.coroutines.runBlocking

/**
 * Returns the stored custom id, or "" if none. dataStore must be assigned before this runs.
 */
internal class CustomAdidFetcher(private val eventLogger: EventLogger) : suspend () -> String {
	override suspend operator fun invoke(): String =
		eventLogger.dataStore.getValue(DataStore.CUSTOM_UNIQUE_ID, "")

	/** The stored id, read blocking (for the Adjust callback thread). */
	fun fetch(): String = runBlocking { invoke() }
}
