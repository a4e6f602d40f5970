/*
 * Lists settings-screen text pieces and renders each one through two composable invoke overloads,
 * picked by the scope type the caller passes. The RowScope overload draws button labels. The
 * LazyItemScope overload draws section headers for ordinals 1 to 7. Neither overload reads its
 * scope parameter; it only selects the overload. Most headers share padding, colour and size,
 * while the storage and subtitles headers use larger text in a different colour.
 */
package app.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text as TvText
import app.i18n.localize
import app.ui.effects.ThemeColors

/**
 * Both invoke overloads branch on ordinal, not on the constant. Reordering or inserting constants
 * changes which text each one renders.
 */
enum class SettingsLazyContent {
    CreateProfileButton,
    ColorIntensityItem,
    OrigamiPaletteItem,
    MinimalStyleItem,
    DisplayCinemaItem,
    LanguageItem,
    StorageItem,
    SubtitlesItem,
    /**
     * LogoutButton, ordinal 8, is reached only through the RowScope overload's else branch. The
     * LazyItemScope overload has no case for it.
     */
    LogoutButton;

    @Composable
    operator fun invoke(scope: RowScope) {
        // Only ordinal 0 gets its own label here. Every other constant, the header constants
        // included, falls into the else branch.
        when (ordinal) {
            0 -> {
                // Each localize call supplies French, English, Spanish, German, Italian and Arabic
                // variants as named arguments.
                val createProfileLabel = localize(
                    fr = "Créer le profil",
                    en = "Create Profile",
                    es = "Crear perfil",
                    de = "Profil erstellen",
                    it = "Crea profilo",
                    ar = "إنشاء الملف الشخصي"
                )
                // This label sets only the weight and keeps the default colour and size, unlike
                // the else branch.
                TvText(
                    text = createProfileLabel,
                    fontWeight = P0.k_2.f_3
                )
            }
            else -> {
                // The text is a fixed literal not passed through localize. Colour 0xAAFFFFFF is
                // white at alpha 0xAA, which is 170 of 255, about 67% opaque.
                Text(
                    text = "Se déconnecter",
                    color = Color(0xAAFFFFFF),
                    fontSize = 12.sp
                )
            }
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Ordinals 0 and 8 have no branch, so this overload emits nothing for them.
        when (ordinal) {
            1 -> {
                // The leading surrogate-pair escape is the same in every variant, so only the
                // words after it change by language.
                val colorTitle = localize(
                    fr = "\uD83D\uDCA1 Intensité & Luminosité des couleurs",
                    en = "\uD83D\uDCA1 Color Intensity & Brightness",
                    es = "\uD83D\uDCA1 Intensidad y brillo",
                    de = "\uD83D\uDCA1 Farbintensität & Helligkeit",
                    it = "\uD83D\uDCA1 Intensità e luminosità",
                    ar = "\uD83D\uDCA1 شدة الألوان والسطوع"
                )
                // Headers 1 to 3 share one style: start and top padding 12dp, bottom 4dp, 13sp,
                // surfaceColor.
                TvText(
                    text = colorTitle,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 4.dp),
                    color = ThemeColors.surfaceColor,
                    fontSize = 13.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
            2 -> {
                val paletteTitle = localize(
                    fr = "\uD83C\uDFA8 Palette de couleurs Origami",
                    en = "\uD83C\uDFA8 Origami Color Palette",
                    es = "\uD83C\uDFA8 Paleta de colores Origami",
                    de = "\uD83C\uDFA8 Origami-Farbpalette",
                    it = "\uD83C\uDFA8 Tavolozza colori Origami",
                    ar = "\uD83C\uDFA8 لوحة ألوان أوريغامي"
                )
                TvText(
                    text = paletteTitle,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 4.dp),
                    color = ThemeColors.surfaceColor,
                    fontSize = 13.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
            3 -> {
                // Every variant except the French one is the English text, so only French readers
                // see a translation.
                val minimalStyle = localize(
                    fr = "Style Minimal",
                    en = "Minimal Style",
                    es = "Minimal Style",
                    de = "Minimal Style",
                    it = "Minimal Style",
                    ar = "Minimal Style"
                )
                TvText(
                    text = minimalStyle,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, bottom = 4.dp),
                    color = ThemeColors.surfaceColor,
                    fontSize = 13.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
            4 -> {
                // As above, only the French variant differs from the English text.
                val displayTitle = localize(
                    fr = "Modes d'affichage & Cinéma (v2.14)",
                    en = "Display & Cinema Modes (v2.14)",
                    es = "Display & Cinema Modes (v2.14)",
                    de = "Display & Cinema Modes (v2.14)",
                    it = "Display & Cinema Modes (v2.14)",
                    ar = "Display & Cinema Modes (v2.14)"
                )
                TvText(
                    text = displayTitle,
                    modifier = Modifier.padding(start = 12.dp, top = 14.dp, bottom = 4.dp),
                    color = ThemeColors.surfaceColor,
                    fontSize = 13.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
            5 -> {
                val langTitle = localize(
                    fr = "Langue d'affichage de l'application",
                    en = "Application Display Language",
                    es = "Idioma de visualización",
                    de = "Anzeigesprache der App",
                    it = "Lingua di visualizzazione",
                    ar = "لغة عرض التطبيق"
                )
                // This header has no top padding, unlike every other header in this overload.
                TvText(
                    text = langTitle,
                    modifier = Modifier.padding(start = 12.dp, bottom = 4.dp),
                    color = ThemeColors.surfaceColor,
                    fontSize = 13.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
            6 -> {
                // The storage section emits two Text calls in sequence: an 18sp title and then an
                // 11sp description.
                Text(
                    text = localize(
                        fr = "\uD83D\uDCC2 Stockage DVR, VOD Hors-Ligne & NAS SMB",
                        en = "\uD83D\uDCC2 DVR Storage, Offline VOD & SMB NAS",
                        es = "\uD83D\uDCC2 Almacenamiento DVR, VOD y NAS SMB",
                        de = "\uD83D\uDCC2 DVR-Speicher, Offline-VOD & SMB-NAS",
                        it = "\uD83D\uDCC2 Archiviazione DVR, VOD e NAS SMB",
                        ar = "\uD83D\uDCC2 تخزين DVR وVOD وNAS SMB"
                    ),
                    color = j0.v_2.c,
                    fontSize = 18.sp,
                    fontWeight = P0.k_2.f_3
                )
                // All variants except French repeat the English description.
                Text(
                    text = localize(
                        fr = "Emplacement centralisé des enregistrements et téléchargements (Interne / USB / Carte SD / NAS).",
                        en = "Centralized location for recordings and downloads (Internal / USB / SD Card / NAS).",
                        es = "Centralized location for recordings and downloads (Internal / USB / SD Card / NAS).",
                        de = "Centralized location for recordings and downloads (Internal / USB / SD Card / NAS).",
                        it = "Centralized location for recordings and downloads (Internal / USB / SD Card / NAS).",
                        ar = "Centralized location for recordings and downloads (Internal / USB / SD Card / NAS)."
                    ),
                    color = ThemeColors.vibrantGreen,
                    fontSize = 11.sp
                )
            }
            7 -> {
                // This title is a literal rather than a localize call, so every language shows the
                // same French text.
                val subtitlesTitle = "🎬 Sous-titres Avancés, AFR & Timeshift"
                // The style matches the storage title above: 18sp, the same colour and the same
                // weight.
                Text(
                    text = subtitlesTitle,
                    color = j0.v_2.c,
                    fontSize = 18.sp,
                    fontWeight = P0.k_2.f_3
                )
            }
        }
    }
}
