/*
 * Declares the app's launch screen; all behaviour comes from LibLaunchActivity.
 */
package com.talralio.guilin.enjoy.module.launch

import com.talralio.mediapro.module.launch.LibLaunchActivity

class LaunchActivity : LibLaunchActivity() {

}
