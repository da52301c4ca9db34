/*
 * Reads and writes local-file arguments in a Bundle under fixed keys, with each getter paired with
 * a same-named setter. Missing values default to -1 for the type, false for back-pressed and a new
 * empty list for files.
 */
package com.talralio.guilin.enjoy.common.local.ankos

import android.os.Bundle
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import java.util.ArrayList

fun Bundle.fileType(): Int = getInt("__local_file_type__", -1)

fun Bundle.fileType(type: Int) = putInt("__local_file_type__", type)

/**
 * Throws when the key is absent, because the cast is not nullable.
 */
fun Bundle.localFile(): LocalFile = getSerializable("__local_file__") as LocalFile

fun Bundle.localFile(file: LocalFile) = putSerializable("__local_file__", file)

@Suppress("UNCHECKED_CAST")
fun Bundle.localFiles(): ArrayList<LocalFile> =
    (getSerializable("__local_files__") as? ArrayList<LocalFile>) ?: ArrayList()

fun Bundle.localFiles(files: ArrayList<LocalFile>) = putSerializable("__local_files__", files)

fun Bundle.isBackPressed(): Boolean = getBoolean("__is_back_pressed__", false)

fun Bundle.isBackPressed(pressed: Boolean) = putBoolean("__is_back_pressed__", pressed)
