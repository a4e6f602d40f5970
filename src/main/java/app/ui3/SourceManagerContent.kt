/*
 * Draws a dialog body that lists either playlist sources or user profiles, depending on mode, and
 * each row hands its item back through onSelect or onDelete. Items arrive as Any and are cast in
 * each branch, so callers must pass PlaylistConfig values in mode 0 and UserProfile values
 * otherwise. Both branches end with an add button. Once the free limit is met, it shows the
 * premium prompt; otherwise it calls onLicenseCheck. The profile branch also moves focus to the
 * active profile's row when it is first shown.
 */
package app.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import localization.Localization
import theme.AccentColor
import theme.ButtonShape
import theme.DialogBackground
import theme.DialogShape
import theme.TextSecondary

// mode 0 shows the playlist sources, any other mode the user profiles
@Composable
fun SourceManagerContent(
  mode: Int,
  items: List<Any>,
  onSelect: (Any) -> Unit,
  onDelete: (Any) -> Unit,
  onLicenseCheck: () -> Unit,
  onClose: () -> Unit,
  activeConfig: PlaylistConfig? = null,
  activeProfile: UserProfile? = null,
  actionsVisible: MutableState<Boolean>? = null,
  managedItems: List<Any> = emptyList(),
) {
  // The context is read during composition because the click lambdas below run outside it and need
  // the context for showPremiumRequired.
  val context = LocalContext.current

  if (mode == 0) {
    // Modifier order matters here: fillMaxWidth takes 75% of the maximum left by widthIn and is
    // then held within its bounds, so on a wide screen 840 × 0.75 = 630 is raised to the 680
    // minimum.
    Column(
      modifier = Modifier
        .widthIn(min = 680.dp, max = 840.dp)
        .fillMaxWidth(0.75f)
        .clip(DialogShape)
        .background(DialogBackground)
        .border(1.5.dp, AccentColor.copy(alpha = 0.5f), DialogShape)
        .padding(24.dp)
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text("Gérer les sources", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Box(
          modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(Color(0x33FFFFFF))
            .clickable(onClick = onClose),
          contentAlignment = Alignment.Center,
        ) {
          Icon(Icons.Default.Close, contentDescription = "Fermer", modifier = Modifier.size(16.dp), tint = Color.White)
        }
      }
      Spacer(Modifier.height(16.dp))

      // An empty list replaces the scrolling area with a 200dp message, so the dialog is shorter
      // in that case.
      if (items.isEmpty()) {
        emptyMessage()
      } else {
        // The fixed 280dp height keeps long lists scrolling inside the dialog instead of making
        // the dialog grow.
        LazyColumn(
          modifier = Modifier.height(280.dp),
          verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
          // Each entry is cast to PlaylistConfig, so any other type throws here; the active row is
          // found with equals against activeConfig, and a null activeConfig marks no row as
          // active.
          items(items) { source ->
            SourceListItem(
              config = source as PlaylistConfig,
              isActive = source == activeConfig,
              actionsVisible = actionsVisible,
              onSelect = { onSelect(source) },
              onDelete = { onDelete(source) },
            )
          }
        }
      }
      Spacer(Modifier.height(18.dp))

      // The interaction source is remembered so that the focus flag it feeds survives
      // recomposition; that flag drives the button's glow, colors and border.
      val interactionSource = remember { MutableInteractionSource() }
      val isFocused by interactionSource.collectIsFocusedAsState()
      // free, non-beta builds may only keep one source
      val limitReached = items.size >= 1 && !LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor()
      // Example: with one saved source on a non-premium, non-beta build, limitReached is true and
      // a press shows the premium prompt instead of calling onLicenseCheck; with zero sources, a
      // press calls onLicenseCheck.
      Button(
        onClick = { if (limitReached) showPremiumRequired(context) else onLicenseCheck() },
        modifier = Modifier
          .fillMaxWidth()
          .height(48.dp)
          .focusGlow(isFocused, 1.04f, 24.dp),
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(
          containerColor = if (isFocused) AccentColor else Color(0x33FFFFFF),
          contentColor = if (isFocused) Color.Black else Color.White,
        ),
        border = if (isFocused) BorderStroke(2.dp, Color.White) else BorderStroke(1.dp, Color(0x33FFFFFF)),
        interactionSource = interactionSource,
      ) {
        // The content receives both the focus flag and limitReached, whereas the profile button
        // content receives only the focus flag.
        AddSourceButtonContent(isFocused, limitReached)
      }
    }
  } else {
    Column(
      modifier = Modifier
        .width(540.dp)
        .clip(DialogShape)
        .background(DialogBackground)
        .border(1.5.dp, AccentColor.copy(alpha = 0.5f), DialogShape)
        .padding(24.dp)
    ) {
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          Localization.tr(
            "Gérer les Profils Utilisateurs",
            "Manage User Profiles",
            "Gestionar perfiles de usuario",
            "Benutzerprofile verwalten",
            "Gestisci profili utente",
            "\u0625\u062f\u0627\u0631\u0629 \u0645\u0644\u0641\u0627\u062a \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645",
          ),
          color = Color.White,
          fontSize = 20.sp,
          fontWeight = FontWeight.Bold,
        )
        Box(
          modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(Color(0x33FFFFFF))
            .clickable(onClick = onClose),
          contentAlignment = Alignment.Center,
        ) {
          Icon(Icons.Default.Close, contentDescription = "Fermer", modifier = Modifier.size(16.dp), tint = Color.White)
        }
      }

      // Creates one FocusRequester per profile and rebuilds the list whenever items changes, so
      // the indexes used below stay in step with the rows.
      val focusRequesters = remember(items) { List(items.size) { FocusRequester() } }
      // indexOfFirst returns -1 when no profile id matches activeProfile?.id, and coerceAtLeast(0)
      // turns that into the first row; for example, an active id missing from three profiles
      // selects index 0.
      val selectedIndex = remember(items, activeProfile) {
        items.indexOfFirst { (it as UserProfile).id == activeProfile?.id }.coerceAtLeast(0)
      }
      // Keyed on Unit, this runs once when the branch enters composition, so later changes to the
      // active profile do not move focus; getOrNull skips the request when the list is empty.
      LaunchedEffect(Unit) {
        focusRequesters.getOrNull(selectedIndex)?.requestFocus()
      }

      // This branch has no empty-list case, so zero profiles leave a blank 280dp area above the
      // button.
      LazyColumn(
        modifier = Modifier.height(280.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
      ) {
        // focusRequesters is sized from the same items list, so indexing it by the row index stays
        // in range.
        itemsIndexed(items) { index, profile ->
          ProfileListItem(
            profile = profile as UserProfile,
            isActive = profile.id == activeProfile?.id,
            managedItems = managedItems,
            focusRequester = focusRequesters[index],
            onSelect = { onSelect(profile) },
            onDelete = { onDelete(profile) },
          )
        }
      }
      Spacer(Modifier.height(18.dp))

      val interactionSource = remember { MutableInteractionSource() }
      val isFocused by interactionSource.collectIsFocusedAsState()
      // Unlike the sources branch, this limit counts managedItems rather than the listed profiles,
      // so the number of rows shown does not decide whether adding is blocked.
      val limitReached = managedItems.size >= 1 && !LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor()
      Button(
        onClick = { if (limitReached) showPremiumRequired(context) else onLicenseCheck() },
        modifier = Modifier
          .fillMaxWidth()
          .height(48.dp)
          .focusGlow(isFocused, 1.04f, 24.dp),
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(
          containerColor = if (isFocused) AccentColor else Color(0x33FFFFFF),
          contentColor = if (isFocused) Color.Black else Color.White,
        ),
        border = if (isFocused) BorderStroke(2.dp, Color.White) else BorderStroke(1.dp, Color(0x33FFFFFF)),
        interactionSource = interactionSource,
      ) {
        AddProfileButtonContent(isFocused)
      }
    }
  }
}

/**
 * Placeholder shown only by the sources branch when its list is empty; the 200dp box centers the
 * two lines of text.
 */
@Composable
private fun emptyMessage() {
  Box(
    modifier = Modifier
      .fillMaxWidth()
      .height(200.dp),
    contentAlignment = Alignment.Center,
  ) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      Text("Aucun abonnement configuré", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
      Spacer(Modifier.height(6.dp))
      Text("Ajoutez votre premier serveur ou source ci-dessous", color = TextSecondary, fontSize = 13.sp)
    }
  }
}
