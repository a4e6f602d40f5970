/*
 * Defines the text scale used by IPTVStreamTVTheme, with six styles in the system sans-serif
 * family and their colors set in each style.
 */
package com.zenvato.streamtv.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Typography

/**
 * Styles not listed here keep the library's Typography defaults. Display, title and bodyLarge text
 * uses TextPrimaryDark, while bodyMedium and labelSmall use TextMutedDark, so secondary text is
 * dimmer without a color at the call site. Line height sits 4 to 8 sp above font size, e.g. 38 sp
 * display text on 46 sp lines.
 */
val TvTypography = Typography(displayLarge = TextStyle(color = TextPrimaryDark, fontSize = (38).sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif, lineHeight = (46).sp), titleLarge = TextStyle(color = TextPrimaryDark, fontSize = (24).sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.SansSerif, lineHeight = (32).sp), titleMedium = TextStyle(color = TextPrimaryDark, fontSize = (18).sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.SansSerif, lineHeight = (24).sp), bodyLarge = TextStyle(color = TextPrimaryDark, fontSize = (16).sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = (22).sp), bodyMedium = TextStyle(color = TextMutedDark, fontSize = (14).sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = (20).sp), labelSmall = TextStyle(color = TextMutedDark, fontSize = (12).sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.SansSerif, lineHeight = (16).sp))
