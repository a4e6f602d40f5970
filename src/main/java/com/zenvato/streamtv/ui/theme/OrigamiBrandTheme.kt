package com.zenvato.streamtv.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Palette de couleur adaptée pour STREAM TV avec 8 thèmes.
 * Chaque thème définit la couleur primaire (Accent), secondaire, le fond et les surfaces correspondantes.
 */
enum class OrigamiBrandTheme(
    val label: String,
    val subtitle: String,
    val primary: Color,
    val secondary: Color,
    val focusRing: Color,
    val background: Color,
    val surface: Color,
    val surfaceElevated: Color
) {
    // 1. Origami Rouge Cinéma
    RED_CINEMA(
        label = "Origami Rouge Cinéma",
        subtitle = "Rouge Cinéma, Rubis & Obsidienne",
        primary = Color(0xFFE50914),         // Rouge Cinéma vibrant
        secondary = Color(0xFFFF5252),       // Rouge clair / Rose foncé
        focusRing = Color(0xFFFF4D4D),       // Rouge rubis lumineux
        background = Color(0xFF0E090A),      // Noir profond teinté rouge (Obsidienne)
        surface = Color(0xFF1B1113),         // Obsidienne / Rouge sombre
        surfaceElevated = Color(0xFF28191C)  // Rouge cinéma profond
    ),

    // 2. Origami Bleu Azur
    AZURE_BLUE(
        label = "Origami Bleu Azur",
        subtitle = "Bleu Azur, Cobalt & Nuit Étoilée",
        primary = Color(0xFF0080FF),         // Bleu Azur Vif
        secondary = Color(0xFF40C4FF),       // Bleu Cobalt Royal
        focusRing = Color(0xFF339CFF),       // Azur clair diffus
        background = Color(0xFF070B14),      // Minuit Bleu Pur
        surface = Color(0xFF0E1626),         // Nuit Étoilée
        surfaceElevated = Color(0xFF17233D)  // Abysse Océan
    ),

    // 3. Origami Émeraude
    EMERALD_GREEN(
        label = "Origami Émeraude",
        subtitle = "Vert Émeraude, Menthe & Nuit Minérale",
        primary = Color(0xFF00C853),         // Vert Émeraude Lumineux
        secondary = Color(0xFF69F0AE),       // Vert Menthe Fluo
        focusRing = Color(0xFF43E07C),       // Menthe phosphorescente
        background = Color(0xFF060F0A),      // Noir Forêt Profonde
        surface = Color(0xFF0D1E15),         // Vert Nuit Minérale
        surfaceElevated = Color(0xFF142F21)  // Émeraude Profond
    ),

    // 4. Origami Violet Impérial
    IMPERIAL_PURPLE(
        label = "Origami Violet Impérial",
        subtitle = "Pourpre Astral, Magenta & Velours Noir",
        primary = Color(0xFFAA00FF),         // Violet Astral Intense
        secondary = Color(0xFFE040FB),       // Pourpre Magenta
        focusRing = Color(0xFFC947FF),       // Violet Lavande Lumineux
        background = Color(0xFF0D0614),      // Noir Velours Sombre
        surface = Color(0xFF1A0E28),         // Pourpre Nuit Noire
        surfaceElevated = Color(0xFF27153D)  // Pourpre Profond
    ),


    // 5. Origami Ambre Solaire
    AMBER_ORANGE(
        label = "Origami Ambre Solaire",
        subtitle = "Or Ambré, Corail & Braise Sombre",
        primary = Color(0xFFFF6D00),         // Ambre Solaire Vif
        secondary = Color(0xFFFFAB40),       // Or Ambré Éclatant
        focusRing = Color(0xFFFF8F33),       // Orange Mandarine lumineux
        background = Color(0xFF0F0A06),      // Braise Charbon Sombre
        surface = Color(0xFF1E140C),         // Brun Obsidienne
        surfaceElevated = Color(0xFF2D1E13)  // Ambre Bronze Profond
    ),

    // 6. Origami Cyan Électrique
    CYAN_ELECTRIC(
        label = "Origami Cyan Électrique",
        subtitle = "Cyan Fluo, Turquoise & Abysse Stellaire",
        primary = Color(0xFF00E5FF),         // Cyan Scintillant Électrique
        secondary = Color(0xFF18FFFF),       // Turquoise
        focusRing = Color(0xFF47EFFF),       // Cyan Fluo Diffusé
        background = Color(0xFF050E12),      // Abysse Stellaire Sombre
        surface = Color(0xFF0B1A22),         // Bleu Nuit Profond
        surfaceElevated = Color(0xFF132936)  // Abysse Cyan
    ),

    // 7. Origami Framboise Néon
    NEON_RASPBERRY(
        label = "Origami Framboise Néon",
        subtitle = "Framboise Vive, Rose Spectral & Nuit Pourpre",
        primary = Color(0xFFFF2A6D),         // Framboise Vive Fluo
        secondary = Color(0xFFFF80AB),       // Rose Spectral Doux
        focusRing = Color(0xFFFF5C8E),       // Rose Framboise lumineux
        background = Color(0xFF10070B),      // Nuit Pourpre Sombre
        surface = Color(0xFF200F17),         // Mauve Noir Profond
        surfaceElevated = Color(0xFF311724)  // Framboise Obscure Profond
    ),

    // 8. Origami Or Pur
    GOLD_LUXURY(
        label = "Origami Or Pur",
        subtitle = "Or Impérial, Miel Doré & Titane Noir",
        primary = Color(0xFFFFD700),         // Or Pur Métallique
        secondary = Color(0xFFFFE082),       // Doré Clair Miel
        focusRing = Color(0xFFFFE347),       // Safran fluide
        background = Color(0xFF0F0E07),      // Charbon Métallique Sombre
        surface = Color(0xFF1E1B0E),         // Gris Terrazzo Sombre
        surfaceElevated = Color(0xFF2E2A15)  // Doré Ébène Profond
    )
}
