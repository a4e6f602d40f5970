/*
 * Content-type function that ignores its item and always returns null.
 */
package com.zenvato.streamtv.ui.components

object NullContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
