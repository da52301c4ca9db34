/*
 * One operation that receives any object and an optional Bundle of extras.
 */
package com.github.elrevex.krouter.api.interfaces

import android.os.Bundle

interface IInjector{

    /**
     * 所要注入的变量
     */
    fun inject(any: Any?, extras: Bundle?)

}
