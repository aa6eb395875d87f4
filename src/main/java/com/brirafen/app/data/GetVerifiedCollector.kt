/*
 * Emits a Loading state that carries the request parameters, then calls getVerified on the
 * authorised service and emits one Success with the response or one Error.
 */
package com.brirafen.app.data

import app.analytics.Resource
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.FlowCollector

class GetVerifiedCollector(private val params: HashMap<String, Any>, private val repository: Repository) {
	suspend operator fun invoke(collector: FlowCollector<Resource<JsonObject>>) {
		val gson = Gson()
		// The Gson round trip turns the HashMap into a JsonObject, so Loading can carry the
		// parameters as the flow's element type.
		collector.emit(Resource.Loading(data = gson.fromJson(gson.toJson(params), JsonObject::class.java)))
		val result: Resource<JsonObject> = try {
			val response = repository.authorisedRestApiService.getVerified(params)
			Resource.Success(response)
		} catch (t: Throwable) {
			// the first parameter of Error keeps its default value
			Resource.Error(throwable = t)
		}
		collector.emit(result)
	}
	
}
