/*
 * Stores and reads Vote data under fixed keys in a HashMap or a Bundle.
 */
@file:JvmName("VoteKt")

package com.talralio.guilin.enjoy.vote.been

import android.os.Bundle

import com.talralio.guilin.enjoy.base.ankos.getArrayList

fun HashMap<String, Any>.voteList(): ArrayList<Vote> = getArrayList("vote_list")

/**
 * A null argument stores nothing and returns null.
 */
fun HashMap<String, Any>.voteList(list: ArrayList<Vote>?) = list?.let { put("vote_list", it) }

fun HashMap<String, Any>.vote(bean: Vote?) = bean?.let { put("vote", it) }

fun HashMap<String, Any>.vote() = this["vote"] as? Vote

/**
 * Unlike the HashMap reader, this cast throws when the key is missing.
 */
fun Bundle.vote() = getSerializable("vote") as Vote

fun Bundle.vote(bean: Vote) = putSerializable("vote", bean)
