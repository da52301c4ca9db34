/*
 * Video news item that inherits every field of ImageNews and adds none.
 */
package com.talralio.guilin.enjoy.news.been

class VideoNews : ImageNews()
