/*
 * Carries a user's id, name, QQ and weix values as a Parcelable. They are written and read back in
 * that field order through writeToParcel and the Parcel constructor that CREATOR calls.
 */
package com.talralio.guilin.enjoy.personal.been

import android.os.Parcel
import android.os.Parcelable

/**
 * 个人用户信息实体类
 */
data class PersonalUserBean(
        val id: Int,
        val name: String,
        val QQ: String,
        val weix: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    /**
     * If dest is null, every write is skipped and nothing is written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(id)
        dest?.writeString(name)
        dest?.writeString(QQ)
        dest?.writeString(weix)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PersonalUserBean> {
        override fun createFromParcel(parcel: Parcel): PersonalUserBean {
            return PersonalUserBean(parcel)
        }

        override fun newArray(size: Int): Array<PersonalUserBean?> {
            return arrayOfNulls(size)
        }
    }

}
