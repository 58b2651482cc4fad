package app.notifications.tags

import com.ralnovik.android.myradar.notifications.model.DeviceDetails
import kn.a_2
import kn.i_2
import kn.p_2
import kn.s_2
import retrofit2.Response

interface TagsApi {

    /**
     * Empty companion so extension functions can be declared on TagsApi.Companion.
     */
    companion object;

    /**
     * deviceId and revision fill the path placeholders of the same names.
     */
    @p_2("v2/tags/android/{deviceId}/{revision}")
    suspend fun updateTags(
        @s_2("deviceId") deviceId: String,
        @s_2("revision") tagRev: String,
        @a_2 tags: Set<String>,
        @i_2("X-Mrs-Tags-Language") language: String
    ): Response<Unit>

    @p_2("v2/devices")
    suspend fun registerDevice(
        @a_2 deviceDetails: DeviceDetails
    ): Response<Unit>
}
