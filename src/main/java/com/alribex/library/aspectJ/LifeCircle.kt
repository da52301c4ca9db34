/*
 * Runtime-visible function marker naming a lifecycle stage.
 */
package com.alribex.library.aspectJ

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class LifeCircle(val type: LifeCircleType)
