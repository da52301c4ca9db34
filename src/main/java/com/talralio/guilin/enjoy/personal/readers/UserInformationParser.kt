/*
 * Decodes a user-information reply into a User. Code -1 reports a string resource through error,
 * and code 1 parses result with Gson. onComplete passes the user to helper wrapped in a
 * UserInformationResultFiller.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class UserInformationParser(private val helper: KDelReader.Helper) :
    ICReaderParser<User?>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (User?) -> Unit,error:(Int)->Unit) {
        when(code){
            -1 ->{
                error.invoke(R.string.request_user_information_error1)
            }
            1 ->{

                // When KJsonUtils.canUse rejects result, complete still runs, with null, so
                // downstream code must handle a missing user.
                val user:User? = if(!KJsonUtils.canUse(result)) null
                else Gson().fromJson(result,User::class.java)

                complete.invoke(user)
            }
        }


    }

    override fun onComplete(info: KRequestInfo, result: User?) {
        helper.onComplete(info, UserInformationResultFiller(result))
    }
}
