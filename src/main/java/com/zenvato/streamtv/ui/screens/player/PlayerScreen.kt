package com.zenvato.streamtv.ui.screens.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.textMutedDark
import com.zenvato.streamtv.ui.theme.tvTypography

// Contenu du bouton retour
internal val backButtonText: @Composable RowScope.() -> Unit = {
    Text(
        text       = "Retour à la fiche",
        fontSize   = 14.sp,
        fontWeight = FontWeight.Bold
    )
}

// État vide menu pistes
internal val noExtraTracksText: @Composable LazyItemScope.() -> Unit = {
    Text(
        text     = "Aucune piste supplémentaire disponible pour ce flux.",
        color    = textMutedDark,
        style    = tvTypography.bodyMedium,
        modifier = Modifier.padding(vertical = 12.dp)
    )
}
