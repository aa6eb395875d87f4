/*
 * Uploads a local image as a signed multipart request and reports the outcome as a flow. After
 * Loading, it encrypts a timestamp token and then the JSON of the upload metadata with the given
 * AES key and IV. It posts the resulting signature with the file and flags. The server reply is
 * written back into the caller's own parameter map, and that map is emitted as Success.
 */
package com.brirafen.app.data

import com.brirafen.app.data.model.ApiResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.Date

class UploadImageCollector(
	private val imageUploadParams: HashMap<String, Any>, private val repository: Repository,
	private val aesKey: String, private val aesIv: String, private val isBackUp: Boolean, private val isImageCropped: Boolean
) {
	suspend operator fun invoke(collector: FlowCollector<ApiResponse<HashMap<String, Any>>>) {
		collector.emit(ApiResponse.Loading)
		val response: ApiResponse<HashMap<String, Any>> = try {
			val path = imageUploadParams["file"].toString()
			// An empty path fails before any encryption or network work and ends up as an Error
			// through the catch block.
			if (path.isEmpty()) throw Throwable("no image present")
			val imageFile = File(path)
			// Only the first component of the encryption result is kept; it is the time token
			// inside the signed metadata.
			val token = repository.encrypt(
				Date().time.toString(), aesKey, aesIv, isBackUp
			).first
			val deviceId = repository.eventLogger.deviceId
			val body1_params = hashMapOf(
				"time" to token,
				"device_id" to deviceId,
				"device_type" to "android",
				"image_name" to imageFile.name
			)
			val image_extension = "image/*"
			val fileReqBody = imageFile.asRequestBody(image_extension.toMediaType())
			val gson = Gson()
			val body = gson.toJson(body1_params)
			
			// the signature is the encrypted JSON of the upload metadata
			val enc = repository.encrypt(body, aesKey, aesIv, isBackUp)
			val bodyPartEnc = MultipartBody.Builder()
			bodyPartEnc.addFormDataPart("signature_v1", enc.first)
			// The second component of the metadata encryption result is sent as text.
			bodyPartEnc.addFormDataPart("is_backup_key", enc.second.toString())
			bodyPartEnc.addFormDataPart("upload", imageFile.name, fileReqBody)
			bodyPartEnc.addFormDataPart("is_cropped",isImageCropped.toString())
			val body_upload: MultipartBody = bodyPartEnc.build()
			val result =
				repository.authorisedRestApiService.uploadImage(body_upload.parts)
			// On a true status, photo is set to the first img_url entry; otherwise message is
			// stored.
			if (result["status"].asBoolean) {
				val img_url: String = result["img_url"].asJsonArray.get(0).asString
				imageUploadParams["photo"] = img_url
			} else {
				val message = result["message"].asString ?: ""
				imageUploadParams["message"] = message
			}
			ApiResponse.Success(imageUploadParams)
		} catch (t: Throwable) {
			ApiResponse.Error(repository.parseErrorBody(t))
		}
		collector.emit(response)
	}
	
}
