/*
 * A single shared function that ignores its argument and always returns null.
 */
package com.zenvato.streamtv.ui.components

private object PlaylistNullKeyLambda : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
