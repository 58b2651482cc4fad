package com.selrator.appex.core.api.score

import android.os.Parcel
import android.os.Parcelable
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Score(
    /**
     * The user's Braking Score, or null.
     */
    val brakingScore: Int?,
    /**
     * The user's DistractedDriving Score, or null.
     */
    val distractedDrivingScore: Int?,
    /**
     * The time of the earliest trip the score is based on.
     */
    @Contextual val earliestActiveTime: DateConverter,
    /**
     * The time of the latest trip the score is based on.
     */
    @Contextual val latestActiveTime: DateConverter,
    /**
     * The number of days where the user's driving was observed.
     */
    val observedDays: Int?,
    /**
     * The user's Overall Score.
     */
    val overallScore: Int,
    /**
     * The user's Speeding Score, or null.
     */
    val speedingScore: Int?,
    /**
     * The time of when the score was calculated.
     */
    @Contextual val timeCalculated: DateConverter,
    /**
     * The user's TimeOfDay Score, or null.
     */
    val timeOfDayScore: Int?,
    /**
     * The total distance travelled during all drives.
     */
    @Contextual val totalDistance: DistanceConverter,
    /**
     * The total number of trips the score is based on.
     */
    val tripCount: Int,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the reads in Creator.createFromParcel. Each nullable Int is
     * written as a presence flag followed by the value, and each converter writes its own data
     * inline.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null score writes only 0. A score of 72 writes 1 then 72. The reader takes the value
        // only when the flag is nonzero.
        if (brakingScore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brakingScore)
        }

        if (distractedDrivingScore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(distractedDrivingScore)
        }

        earliestActiveTime.writeToParcel(parcel, flags)
        latestActiveTime.writeToParcel(parcel, flags)

        if (observedDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(observedDays)
        }

        // overallScore is non-null, so it is written bare, with no presence flag.
        parcel.writeInt(overallScore)

        if (speedingScore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(speedingScore)
        }

        timeCalculated.writeToParcel(parcel, flags)

        if (timeOfDayScore == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeOfDayScore)
        }

        totalDistance.writeToParcel(parcel, flags)
        parcel.writeInt(tripCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Score> = Creator()
    }

    class Creator : Parcelable.Creator<Score> {
        override fun createFromParcel(parcel: Parcel): Score {
            // Arguments are positional and must follow the constructor's property order, each one
            // read in exactly the sequence writeToParcel wrote it. Moving a single write or read
            // shifts every later value.
            return Score(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                DateConverter.CREATOR.createFromParcel(parcel),
                DateConverter.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                DateConverter.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                DistanceConverter.CREATOR.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Score?> {
            return arrayOfNulls(size = size)
        }
    }
}
