/*
 * Sends one chat message as a flow. It emits Loading, then calls sendFirstChatMessage or
 * sendChatMessage depending on isFirstMessage, then emits a single Success or Error.
 */
package com.brirafen.app.data

import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.chat.FirstMessageRespondse
import kotlinx.coroutines.flow.FlowCollector

class SendChatMessageCollector(private val isFirstMessage: Boolean, private val repository: Repository, private val params: HashMap<String, String>) {
	suspend operator fun invoke(collector: FlowCollector<ApiResponse<FirstMessageRespondse>>) {
		collector.emit(ApiResponse.Loading)
		val result: ApiResponse<FirstMessageRespondse> = try {
			val response =
				if (isFirstMessage) repository.authorisedRestApiService.sendFirstChatMessage(params)
				else repository.authorisedRestApiService.sendChatMessage(params)
			ApiResponse.Success(response)
		} catch (t: Throwable) {
			// Whatever the service call throws is turned by parseErrorBody into the Error payload,
			// so the exception is not rethrown to the collector.
			ApiResponse.Error(repository.parseErrorBody(t))
		}
		collector.emit(result)
	}
	
}
