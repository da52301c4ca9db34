/*
 * Praise states whose toString gives the lowercase label.
 */
package com.talralio.guilin.enjoy.common.enums

enum class PraiseEnum(val label : String) {
  Praise("praise"),
  UnPraise("unpraise");

  override fun toString(): String {
    return label
  }
}
