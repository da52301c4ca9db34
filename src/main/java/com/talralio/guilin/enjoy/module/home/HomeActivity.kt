/*
 * Declares the app's home screen; all behaviour comes from LibHomeActivity.
 */
package com.talralio.guilin.enjoy.module.home

import com.talralio.mediapro.module.home.LibHomeActivity

class HomeActivity : LibHomeActivity() {

}
