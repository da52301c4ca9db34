package com.ksyun.libksylive.fixpcrash2;

public class NativeLib {
  // Loads the 'fixpcrash2' native library when the class is initialized.
  static {
    // A missing library fails class initialization with UnsatisfiedLinkError.
    System.loadLibrary("fixpcrash2");
  }
  public static native void fixAndroidPCrash();
}
