/*
 * Declares an empty class with no fields or behavior.
 */
package com.talralio.guilin.enjoy.imagegroup.bean

class ImageGroupDetail
