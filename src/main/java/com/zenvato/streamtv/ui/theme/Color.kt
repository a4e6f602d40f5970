package com.zenvato.streamtv.ui.theme

import androidx.compose.ui.graphics.Color

// Borders and text
val BorderDark = Color(0xFF2C3246)
/**
 * These colors stay fixed when the brand theme changes.
 */
val BorderInputDark = Color(0xFF6B7280)
val TextPrimaryDark = Color(0xFFF8FAFC)
val TextMutedDark = Color(0xFF94A3B8)

// Colors constant across every theme
val OnAccent = Color(0xFFFFFFFF)
/**
 * Status colors never come from the current theme.
 */
val StatusDanger = Color(0xFFEF4444)   // global, never brand-colored
val StatusSuccess = Color(0xFF10B981)   // global
val StatusWarning = Color(0xFFF59E0B)   // global

// ── Brand-color accessors (reactive to BrandThemeState) ─────────────
// Colors that vary with the user's theme choice read the current theme
// on every access.

/** Main app background. */
val BackgroundDark: Color get() = BrandThemeState.currentTheme.background

/** Card / elevated surface. */
val SurfaceDark: Color get() = BrandThemeState.currentTheme.surface

/** Elevated / hover-state surface. */
val SurfaceElevatedDark: Color get() = BrandThemeState.currentTheme.surfaceElevated

/** Primary brand — buttons, active icon fills, key accents. */
val AccentBlue: Color get() = BrandThemeState.currentTheme.primary

/** Secondary brand pair. */
val AccentSecondary: Color get() = BrandThemeState.currentTheme.secondary

/** Focus ring / keyboard focus indicator. */
val FocusRing: Color get() = BrandThemeState.currentTheme.focusRing
