/*
 * Supplies dialog content, and kind decides both how data is read and what is emitted. Kind 0
 * passes data to a.a_2.d together with ThemeColors.scheme and ThemeTypography.typography. Kind 1
 * passes the activity's repository on. Kind 2 shows a delete confirmation that names a playlist.
 * Any other kind shows a 16-size line built from a media item's name.
 */
package app.ui.effects

import Q.m_2
import Q.q_2
import U1.i_2
import com.zenvato.streamtv.MainActivity
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import ui.graphics.v_2
import app.movies.z_2

class ComposableDialogContent(
    private val kind: Int,
    private val data: Any?,
) : (m_2, Int) -> Unit {
    /**
     * data must be the type its kind expects (Y.b_2, MainActivity, PlaylistConfig or MediaItem for
     * the rest); a mismatch throws ClassCastException at the cast.
     */
    override fun invoke(composer: m_2, changed: Int) {
        // Rien n'a changé : sauter la recomposition
        if ((changed and 3) == 2 && (composer as q_2).B()) {
            composer.O()
            return
        }
        when (kind) {
            0 -> a.a_2.d(
                ThemeColors.scheme, null, ThemeTypography.typography, data as Y.b_2,
                composer, 390
            )
            1 -> {
                val repo = (data as MainActivity).repository
                com.google.android.gms.internal.cast.o_2.a(
                    repo,
                    composer,
                    0
                )
            }
            2 -> {
                val name = (data as PlaylistConfig).name
                // The text asks the user to confirm deleting the named entry and warns that its
                // credentials will be removed from this device; it is drawn in Palette.mutedText
                // at size 14.
                i_2.b(
                    "Voulez-vous vraiment supprimer « $name » ? Ses identifiants seront retirés de cet appareil.",
                    null,
                    Palette.mutedText,
                    z_2.G(14),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    3456,
                    0,
                    131058,
                )
            }
            else -> {
                val name = (data as MediaItem).name
                val quality = "📺 Qualité : $name"
                i_2.b(
                    quality,
                    null,
                    v_2.c,
                    z_2.G(16),
                    null,
                    P0.k_2.f_3,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    200064,
                    0,
                    131026,
                )
            }
        }
    }
}
