/*
 * Holds the signed-in user's profile as the server returns it and makes it a Parcelable of ten
 * strings and one int. The Creator reads the fields back in exactly the order writeToParcel writes
 * them; changing one side alone shifts every later field.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The avatar and nickname keys are the ones UserBody sends to /user/user/edit.
 */
data class User(
        @SerializedName("id") val id: String,
        @SerializedName("username") val username: String?,
        @SerializedName("nickName") val nickname: String?,
        @SerializedName("userAvatar") val avatar: String?,
        @SerializedName("gender") val gender: String?,
        @SerializedName("email") val email: String?,
        @SerializedName("mobile") val mobile: String?,
        @SerializedName("companyName") val companyName: String?,
        @SerializedName("companyCode") val companyCode: String?,
        @SerializedName("jobTitle") val jobTitle: String?,
        @SerializedName("status") val status: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id is non-null by type, which lets the read side assert it.
        writeString(id)
        writeString(username)
        writeString(nickname)
        writeString(avatar)
        writeString(gender)
        writeString(email)
        writeString(mobile)
        writeString(companyName)
        writeString(companyCode)
        writeString(jobTitle)
        // status is the only int and comes last, matching the final readInt in the Creator.
        writeInt(status)
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(source: Parcel): User = User(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readInt()
        )

        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()
    }
}
