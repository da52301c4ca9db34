/*
 * Routes address-book requests, chosen by a string key, to HTTP calls on the app/address endpoints
 * and turns each response body into an AddressVO, AddressData or String result. onRequest is the
 * single entry point: it picks one private method, which issues a get, post, put or delete through
 * the KLoader.Helper and passes it a CLoader.Parser. Each parser first converts the raw body in
 * parse and hands the value to its callback, then reports it through completion on the same
 * helper, wrapped with list or bean. The add, edit and delete parsers also override failed, so the
 * helper receives the error description before the superclass's result is returned.
 */
package com.talralio.mediapro.module.address.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.address.data.AddressData
import com.talralio.mediapro.module.address.data.AddressVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.alribex.library.anko.long__2
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class AddressLoader : CLoader() {
    /**
     * A key outside the five listed cases matches no branch, so no request is sent and nothing is
     * reported through the helper. Only the add, edit and delete branches read params.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "Personal.ADDRESS.LIST" -> toRequestAddressList(helper)
            "Personal.ADDRESS.DEFAULT" -> toRequestDefAddress(helper)
            "Personal.ADDRESS.ADD" -> toCreateAddress(helper, params)
            "Personal.ADDRESS.EDIT" -> toEditAddress(helper, params)
            "Personal.ADDRESS.DEL" -> toDeleteAddress(helper, params)
        }
    }

    /**
     * 收货地址列表
     */
    private fun toRequestAddressList(helper: KLoader.Helper) {
        // Parses the body as a JSON array and keeps every element that decodes into an AddressVO.
        helper.get("app/address/search", object : CLoader.Parser<ArrayList<AddressVO>>() {
            override fun parse(string: String, callback: (ArrayList<AddressVO>?) -> Unit) {
                // The list starts empty and is always passed to the callback, so a rejected body
                // or a malformed array gives an empty list, never null. If a JSONException is
                // thrown partway through, the entries already added are kept.
                val data = ArrayList<AddressVO>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        for (i in 0 until array.length()) {
                            val child = array.getString(i)
                            // org.json returns a JSON null element as the text "null", so it is
                            // filtered out here. For a body like [{...}, null], only the first
                            // entry is added.
                            val bean = if (child != "null" && child != null && KJsonUtils.canUse(child)) {
                                Gson().fromJson(child, AddressVO::class.java)
                            } else {
                                null
                            }
                            if (bean != null) {
                                data.add(bean)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<AddressVO>?) {
                // The list result is wrapped with list, while the single-object requests use bean.
                completion(helper) { list(data) }
            }
        })
    }

    /**
     * 默认收货地址
     */
    private fun toRequestDefAddress(helper: KLoader.Helper) {
        helper.get("app/address", object : CLoader.Parser<AddressVO>() {
            override fun parse(string: String, callback: (AddressVO?) -> Unit) {
                // A body that KJsonUtils.canUse rejects gives a null default address, and Gson is
                // not called.
                val data = if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    Gson().fromJson(string, AddressVO::class.java)
                }
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: AddressVO?) {
                completion(helper) { bean(data) }
            }
        })
    }

    /**
     * 添加收货地址
     */
    private fun toCreateAddress(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The four values are taken from params by these extension readers and sent as userName,
        // phone, address and isDefault. The caller must fill params to match the entries these
        // readers pick.
        val userName = params.string()
        val phone = params.stringI()
        val address = params.stringII()
        val isDefault = params.stringIII()
        println(
            "=======传给后端的参数是>>" +
                "userName::" + userName +
                "phone::" + phone +
                "address::" + address +
                "isDefault::" + isDefault
        )
        // The second argument is a builder block that adds the four fields to the request
        // parameters. The response is parsed as AddressData.
        helper.post("app/address", {
            put("userName", userName)
            put("phone", phone)
            put("address", address)
            put("isDefault", isDefault)
        }, object : CLoader.Parser<AddressData>() {
            override fun parse(string: String, callback: (AddressData?) -> Unit) {
                println("======添加收货地址>>>>>>$string")
                val data = if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    Gson().fromJson(string, AddressData::class.java)
                }
                callback(data)
            }

            // The error description is forwarded to the helper first, and then the superclass
            // decides the Boolean that is returned.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper, describe)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: AddressData?) {
                completion(helper) { bean(data) }
            }
        })
    }

    /**
     * 修改收货地址
     */
    private fun toEditAddress(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Uses the same readers as toCreateAddress, plus long__2 for the id. Here the values go
        // into a plain String map, so the id is converted with toString; for example, 42 becomes
        // "42".
        val addressId = params.long__2()
        val userName = params.string()
        val phone = params.stringI()
        val address = params.stringII()
        val isDefault = params.stringIII()
        val param = HashMap<String, String>()
        param["addressId"] = addressId.toString()
        param["userName"] = userName
        param["phone"] = phone
        param["address"] = address
        param["isDefault"] = isDefault
        println(
            "=======传给后端的参数是>>" +
                "userName::" + userName +
                "phone::" + phone +
                "address::" + address +
                "isDefault::" + isDefault
        )
        helper.put("app/address", param, object : CLoader.Parser<AddressData>() {
            override fun parse(string: String, callback: (AddressData?) -> Unit) {
                println("======编辑收货地址>>>>>>$string")
                val data = if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    Gson().fromJson(string, AddressData::class.java)
                }
                callback(data)
            }

            // Error handling matches the create path: the helper receives describe before the
            // result of super.failed is returned.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper, describe)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: AddressData?) {
                completion(helper) { bean(data) }
            }
        })
    }

    /**
     * 删除收货地址
     */
    private fun toDeleteAddress(helper: KLoader.Helper, params: Map<String, Any?>) {
        val addressId = params.long__2()
        println("=======传给后端的参数是>>" + "addressId::" + addressId)
        // The id travels in the query string; for example, addressId 7 gives
        // app/address?addressId=7. The parameter block is left empty.
        helper.delete("app/address" + "?addressId=" + addressId, {}, object : CLoader.Parser<String>() {
            override fun parse(string: String, callback: (String?) -> Unit) {
                println("======删除收货地址>>>>>>$string")
                val data = if (!KJsonUtils.canUse(string)) {
                    null
                } else {
                    // The body is read as a JSON string value, so the result is either a String or
                    // null.
                    Gson().fromJson(string, String::class.java)
                }
                callback(data)
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                failed(helper, describe)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                // The delete result reaches the helper through bean, like the other single-value
                // requests.
                completion(helper) { bean(data) }
            }
        })
    }
}
