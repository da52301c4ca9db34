/*
 * Injects a bundle into an object by loading an injector class by name and calling it.
 */
package com.github.elrevex.krouter.api.core

import android.os.Bundle
import com.github.elrevex.krouter.annotation.getInjectorClass
import com.github.elrevex.krouter.api.interfaces.IInjector

@Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
fun internalInject(instance: Any, bundle: Bundle?) {
    // The class needs a public no-arg constructor, and the cast fails if it does not implement
    // IInjector.
    val injector = Class.forName(instance.getInjectorClass()).newInstance() as IInjector
    injector.inject(instance, bundle)
}
