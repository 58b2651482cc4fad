/*
 * Decodes a stored JSON array of TectonicPhotoUpload, appends one entry and re-encodes it; input
 * that is not such an array makes decodeFromString throw.
 */
package com.ralnovik.android.myradar.photos.model

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

fun appendUploadedPhoto(
    jsonString: String,
    json: Json,
    uploadedPhoto: TectonicPhotoUpload
): String = json.decodeFromString(ListSerializer(TectonicPhotoUpload.serializer()), jsonString)
    .toMutableList().also { it.add(uploadedPhoto) }
    .let { json.encodeToString(ListSerializer(TectonicPhotoUpload.serializer()), it) }
