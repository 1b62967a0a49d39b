package com.syvonix.lib.applet.cover

import android.view.MotionEvent

/**
 * The page's cover-view and cover-image calls (insert, update, remove and animate, each with its
 * JSON parameters and the callback id to answer), and the touch, scroll and tap events that go
 * from a cover back to the page.
 */
interface CoversApi {
    fun insertImageView(json: String?, callbackId: String?)
    fun insertScrollView(json: String?, callbackId: String?)
    fun insertTextView(json: String?, callbackId: String?)
    fun updateImageView(json: String?, callbackId: String?)
    fun updateScrollView(json: String?, callbackId: String?)
    fun updateTextView(json: String?, callbackId: String?)
    fun removeImageView(json: String?, callbackId: String?)
    fun removeScrollView(json: String?, callbackId: String?)
    fun removeTextView(json: String?, callbackId: String?)
    fun animateCoverView(json: String?, callbackId: String?)
    fun dispatchTouchStart(cover: Cover<out BaseCover>, event: MotionEvent)
    fun dispatchTouchMove(cover: Cover<out BaseCover>, event: MotionEvent)
    fun dispatchTouchEnd(cover: Cover<out BaseCover>, event: MotionEvent)
    fun dispatchTouchCancel(cover: Cover<out BaseCover>, event: MotionEvent)
    fun dispatchScroll(cover: Cover<out BaseCover>, event: MotionEvent)
    fun dispatchTap(cover: Cover<out BaseCover>, event: MotionEvent)
}
