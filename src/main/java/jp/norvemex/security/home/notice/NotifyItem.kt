/*
 * Holds one notification's text, date, read state and id, and writes these to a Parcel and reads
 * them back. Equality covers all five fields.
 */
package jp.norvemex.security.home.notice

import android.os.Parcel
import android.os.Parcelable

data class NotifyItem (val title: String,
                       val description: String,
                       val notifyDate: String,
                       var unRead: Boolean = true,
                       val id: String = ""): Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The write order must match the read order in createFromParcel. unRead is stored as an int,
     * with 1 for true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(notifyDate)
        parcel.writeInt(if (unRead) 1 else 0)
        parcel.writeString(id)
    }
    companion object CREATOR : Parcelable.Creator<NotifyItem> {
        override fun createFromParcel(parcel: Parcel): NotifyItem {
            // A null string in the parcel throws here. Reading a parcel written in a different
            // order gives wrong or failed fields.
            return NotifyItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<NotifyItem?> {
            return arrayOfNulls(size)
        }
    }
}
