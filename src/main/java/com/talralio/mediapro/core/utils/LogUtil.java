/*
 * Static logging entry points whose bodies are empty, so every call compiles but writes nothing.
 */
package com.talralio.mediapro.core.utils;

public class LogUtil {
    public static void v(String msg) {
    }

    public static void d(String msg) {
    }


    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }

    public static void println(int priority, String msg) {
    }

}
