/*
 * Turns string request keys into POST calls on the helper and handles what comes back. onRequest
 * picks a private method by key. That method reads its inputs from the shared params map through
 * extension helpers such as userId and personalNews. It then posts a path, a body (a params object
 * or an inline map-building lambda) and a parser. Each parser turns the response code into either
 * a completed value or an error string resource. Its onComplete then hands the request info back
 * to helper.onComplete, in one case first storing the parsed bean.
 */
package com.talralio.guilin.enjoy.personal.readers

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.been.CommentBean
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.files
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.personal.anko.messageResultBean
import com.talralio.guilin.enjoy.personal.anko.personalNews
import com.talralio.guilin.enjoy.personal.anko.personalNewsIds
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.reader.api.core.params.KFileList
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class PersonalReader : CReader() {
  /**
   * Both the routing key and params come from the caller; the params map is only read here, except
   * by the parsers.
   */
  override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
    // A key with no branch falls through the when, so no request is made and no callback fires.
    // Note that "Personal.getCollectionNewsDetails" is routed to toReadNewsDetail, not to a method
    // with a matching name.
    when (key) {
      "Personal.ToGetUserCircleList" -> toGetUserCircleList(helper, params)
      "Personal.ToGetUserCircleNum" -> toGetUserCircleNum(helper, params)
      "Personal.ToModNickName" -> toModNickName(helper, params)
      "Personal.ToGetEmailCode" -> toGetEmailCode(helper, params)
      "Personal.ToModPasswordByPassword" -> toModPasswordByPassword(helper, params)
      "Personal.ToModPasswordByEmail" -> toModPasswordByEmail(helper, params)
      "Personal.ToBindingByEmail" -> toBindingEmail(helper, params)
      "Personal.ToReBindingByEmail" -> toReBindingEmail(helper, params)
      "Personal.UpdateHeaderImage" -> updateHeaderImage(helper, params)
      "Personal.ToBindWX" -> toBindingWX(helper, params)
      "Personal.getPersonalNewsDetails" -> getPersonalNewsDetails(helper, params)
      "Personal.getCollectionNewsDetails" -> toReadNewsDetail(helper, params)
      "Personal.delPersonalNews" -> delPersonalNews(helper, params)
      "Personal.getUserMessageCount" -> getUserMessageCount(helper, params)
      "Personal.getUserNews" -> getUserNews(helper, params)
      "Personal.updateMessageStatus" -> updateMessageStatus(helper, params)
      "Personal.ToGetUserInformation" -> toGetUserInformation(helper, params)
      "Personal.ToGetWXInformation" -> toGetWXInformation(helper)
      "Personal.ToGetScoreList" -> toGetScoreList(helper, params)
    }
  }

  /**
   * Sends a multipart upload: every entry from files(params) goes under the form field "file", and
   * the user id goes in the params object.
   */
  private fun updateHeaderImage(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val fileList = KFileList("file", files(params))
    val userId = userId(params)
    println("params.files().size=${fileList.size()}")
    helper.post(
        "user/uploadHeaderImage",
        fileList,
        UpdateHeaderImageParams(userId),
        UpdateHeaderImageParser(helper)
    )
  }

  /**
   * Requests one page of the user's messages; pageNum and the personalNewsIds list are passed
   * along with the user id.
   */
  private fun getUserNews(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/getUserMessage",
        GetUserNewsParams(
            userId = userId(params),
            pageNum = pageNum(params),
            messageIds = personalNewsIds(params)
        ),
        GetUserNewsParser(helper)
    )
  }

  /**
   * Deletes one message, identified by its id together with the current user id; both are read
   * before posting so the lambda only captures plain values.
   */
  private fun delPersonalNews(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val userId = userId(params)
    val news = personalNews(params)
    helper.post(
        "user/delUserMessage",
        {
          // The body lambda runs with the request map as receiver, so put and indexed set both add
          // form fields.
          put("id", news.id)
          this["user_id"] = userId
        },
        object : ICReaderParser<String>() {
          override fun onParse(
            code: Int,
            msg: String,
            result: String?,
            complete: (result: String?) -> Unit,
            error: (resID: Int) -> Unit
          ) {
            // Only code 1 completes, passing the raw result string through. Codes -1, -2 and -3
            // each map to their own error string. Any other code calls neither complete nor error.
            when (code) {
              1 -> complete(result)
              -3 -> error(R.string.del_personal_news_error3)
              -2 -> error(R.string.del_personal_news_error2)
              -1 -> error(R.string.del_personal_news_error1)
            }
          }

          // The parsed string is not used; the helper is only told that the request finished.
          override fun onComplete(
            info: KRequestInfo,
            result: String?
          ) {
            helper.onComplete(info)
          }
        }
    )
  }

  /**
   * The body is just user_id; turning the count response into a value is left to
   * GetUserMessageCountParser.
   */
  private fun getUserMessageCount(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val userId = userId(params)
    helper.post(
        "user/getUserMessageCount",
        {
          this["user_id"] = userId
        },
        GetUserMessageCountParser(helper)
    )
  }

  /**
   * Sends only the user id to change the status of that user's messages.
   */
  private fun updateMessageStatus(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/changeUMStatus",
        UpdateMessageStatusParams(userId(params)),
        UpdateMessageStatusParser(helper)
    )
  }

  /**
   * Fetches one message's detail. Its id and the user id go in the body, and the message's own
   * type is kept to label the parsed result.
   */
  private fun getPersonalNewsDetails(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val news = personalNews(params)
    val userId = userId(params)
    helper.post(
        "user/showUserMessage",
        {
          put("id", news.id)
          this["user_id"] = userId
        },
        object : ICReaderParser<MessageResultBean>() {
          override fun onParse(
            code: Int,
            msg: String,
            result: String?,
            complete: (result: MessageResultBean?) -> Unit,
            error: (resID: Int) -> Unit
          ) {
            // The response code, not news.type, chooses which class the JSON is parsed into. For
            // example, code 2 with news.type 3 yields MessageResultBean(CommentBean, 3). Code -3
            // maps to error4, while the delete flow uses error3 for the same code.
            when (code) {
              -1 -> error(R.string.del_personal_news_error1)
              -2 -> error(R.string.del_personal_news_error2)
              -3 -> error(R.string.del_personal_news_error4)
              // On success codes the result must pass KJsonUtils.canUse. Otherwise the expression
              // is null and the !! throws NullPointerException inside onParse.
              1 -> complete(
                  MessageResultBean(
                      (if (KJsonUtils.canUse(result))
                        Gson().fromJson(result, Circle::class.java)
                      else null)!!,
                      news.type
                  )
              )
              2 -> complete(
                  MessageResultBean(
                      (if (KJsonUtils.canUse(result)) Gson().fromJson(result, CommentBean::class.java)
                      else null)!!,
                      news.type
                  )
              )
              // Codes 3, 4 and 5 all parse the same UserNewsBean shape and differ only in the code
              // value.
              3 -> complete(
                  MessageResultBean(
                      (if (KJsonUtils.canUse(result))
                        Gson().fromJson(result, UserNewsBean::class.java)
                      else null)!!,
                      news.type
                  )
              )
              4 -> complete(
                  MessageResultBean(
                      (if (KJsonUtils.canUse(result))
                        Gson().fromJson(result, UserNewsBean::class.java)
                      else null)!!,
                      news.type
                  )
              )
              5 -> complete(
                  MessageResultBean(
                      (if (KJsonUtils.canUse(result))
                        Gson().fromJson(result, UserNewsBean::class.java)
                      else null)!!,
                      news.type
                  )
              )
            }
          }

          override fun onComplete(
            info: KRequestInfo,
            result: MessageResultBean?
          ) {
            // The block passed to helper.onComplete stores the bean through messageResultBean only
            // when parsing produced one. A null result still signals completion, but writes
            // nothing.
            helper.onComplete(info) {
              if (result != null) messageResultBean(result)
            }
          }
        }
    )
  }

  private fun toReadNewsDetail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val news = personalNews(params)
    val userId = userId(params)
    // The when has only an else branch, so every msg_id takes the same path.
    when (news.msg_id) {
      else -> {
        // news.content is placed directly in the URL path. The whole news object goes to both the
        // params and the parser.
        helper.post(
            "news/showNews/${news.content}",
            ReadNewsDetailParams(news, userId),
            ReadNewsDetailParser(news, helper)
        )
      }
    }

  }

  /**
   * The user id appears twice: in the path, as user/<id>, and in the params object.
   */
  private fun toGetUserInformation(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    val userId = userId(params)
    helper.post(
        "user/$userId",
        GetUserInformationParams(userId),
        GetUserInformationParser(helper)
    )
  }

  private fun toGetWXInformation(helper: KDelReader.Helper) {
    // The code comes from a static field on User rather than from params, so it must be set before
    // this key is requested.
    val code = User.MWXcode
    // Join the trace arguments with "|||| " and log them with the current thread id
    val args = arrayOf<Any?>("*****************--code=***----------*************")
    // A null text marks the first element. With the single element here, text ends up as that
    // element's string and no separator is added.
    var text: String? = null
    args.forEach {
      text = if (text == null) it?.toString() ?: "null" else text + "|||| $it"
    }
    // The log tag is this reader's toString(), and the message holds only the fixed trace text,
    // never the code.
    Log.i(
        toString(),
        " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${text ?: "null"})))   -->>  trace end  <<--"
    )
    helper.post(
        "user/getWXInfo",
        GetWXInformationParams(code),
        GetWXInformationParser(helper)
    )
  }

  private fun toBindingWX(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    // The WeChat account bean read from params is what gets sent for binding.
    val wx = wxInformationBean(params)
    helper.post(
        "user/bindingWechat",
        BindingWXParams(wx),
        BindingWXParser(helper)
    )
  }

  private fun toGetScoreList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    // The full params map is given to GetScoreListParams, which decides which entries go into the
    // body.
    helper.post(
        "user/getScoreDesc",
        GetScoreListParams(params),
        GetScoreListParser(helper)
    )
  }

  private fun toModNickName(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    // As with the email and password keys below, the whole params map is passed through, so the
    // expected entries are set by GetScoreListParams' counterparts, ModNickNameParams and the
    // rest.
    helper.post(
        "user/modifyName",
        ModNickNameParams(params),
        ModNickNameParser(helper)
    )
  }

  private fun toGetEmailCode(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/sendEmail",
        GetEmailCodeParams(params),
        GetEmailCodeParser(helper)
    )
  }

  private fun toModPasswordByEmail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/modifyPwdByEmail",
        ModPasswordByEmailParams(params),
        ModPasswordByEmailParser(helper)
    )
  }

  private fun toModPasswordByPassword(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/modifyPassword",
        ModPasswordByPasswordParams(params),
        ModPasswordByPasswordParser(helper)
    )
  }

  private fun toBindingEmail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "user/bindingEmail",
        BindingEmailParams(params),
        BindingEmailParser(helper)
    )
  }

  private fun toReBindingEmail(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    // The key says re-binding, but the path posted is user/cancelBindingEmail.
    helper.post(
        "user/cancelBindingEmail",
        ReBindingEmailParams(params),
        ReBindingEmailParser(helper)
    )
  }

  private fun toGetUserCircleNum(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    // This returns the count of the logged-in user's circle posts; toGetUserCircleList below
    // fetches the posts themselves from the matching endpoint.
    helper.post(
        "saySomething/queryLoginUserSaySomethingCount",
        GetUserCircleNumParams(params),
        GetUserCircleNumParser(helper)
    )
  }

  private fun toGetUserCircleList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
    helper.post(
        "saySomething/queryLoginUserSaySomething",
        GetUserCircleListParams(params),
        GetUserCircleListParser(helper)
    )
  }

}
