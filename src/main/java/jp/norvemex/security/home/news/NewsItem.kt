/*
 * Holds one news entry and writes it to a Parcel field by field so it can be passed between
 * Android components.
 */
package jp.norvemex.security.home.news

import android.os.Parcel
import android.os.Parcelable

data class NewsItem(val title: String, val description: String, val notifyDate: String, var url: String, val id: String = "") : Parcelable{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(notifyDate)
        parcel.writeString(url)
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewsItem>{
        /**
         * Reads the fields in the same order writeToParcel writes them; a null string here throws,
         * so all five must be non-null.
         */
        override fun createFromParcel(parcel: Parcel) : NewsItem = NewsItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int): Array<NewsItem?> = arrayOfNulls(size)
    }
}
