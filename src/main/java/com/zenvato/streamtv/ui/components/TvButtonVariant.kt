/*
 * Chooses TvButton's colors: accent fill or dark surface fill.
 */
package com.zenvato.streamtv.ui.components

enum class TvButtonVariant {
    PRIMARY,
    SECONDARY,
}
