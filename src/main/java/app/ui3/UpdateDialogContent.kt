/*
 * Shows a full-screen prompt for an app update, built only from the values and callbacks its
 * caller passes in. The `downloading` and `progress` arguments pick one of three button areas.
 * While a download is under way and below 1, a progress bar shows. Once progress reaches 1,
 * Install and Later buttons show. Otherwise Update and Later buttons show. The only state kept
 * here is each button's focus flag. The shared focus requester sits on the main button of the
 * install or update area, so while the progress bar shows, no node carries it.
 */
package app.ui3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.modifier.focusClickable
import app.modifier.scaleOnFocus
import app.ui.JustColor
import app.ui.effects.ThemeColors
import app.ui.VibrantYellow
import app.update.AppUpdateInfo

/**
 * Branch choice, traced: `downloading` true with 0.42 shows the bar at 42%. Progress 1.0 shows
 * Install whatever `downloading` says, so true with 1.0 still shows Install. `downloading` false
 * with 0.5 goes back to the Update button, because neither earlier test holds. Progress is read as
 * a fraction from 0 to 1. `context` is used only for the store link and its package name.
 */
@Composable
fun UpdateDialogContent(
    updateInfo: AppUpdateInfo,
    downloading: Boolean,
    progress: Float,
    focusRequester: FocusRequester,
    fromPlayStore: Boolean,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
    context: Context
) {
    // Scrim layer. It fills the whole screen with black at 85% alpha and centres the card on top,
    // so the screen behind stays faintly visible but is dimmed.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center
    ) {
        // The card takes 92% of the available width, capped at 520dp, and its height is capped at
        // 520dp too. Clip comes before background so the fill follows the rounded corners. The
        // border reuses the same 22dp shape. Padding comes last, so it insets the content inside
        // the border rather than pushing the border outward.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .widthIn(max = 520.dp)
                .heightIn(max = 520.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(ThemeColors.getCardColor())
                .border(1.5.dp, ThemeColors.getSurfaceColor().copy(alpha = 0.6f), RoundedCornerShape(22.dp))
                .padding(24.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Round badge behind the update icon. It uses the surface colour at 15% alpha as a
                // light tint and the full colour for its ring and icon.
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(CircleShape)
                        .background(ThemeColors.getSurfaceColor().copy(alpha = 0.15f))
                        .border(1.5.dp, ThemeColors.getSurfaceColor(), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.SystemUpdate,
                        contentDescription = "Mise à jour",
                        modifier = Modifier.size(28.dp),
                        tint = ThemeColors.getSurfaceColor()
                    )
                }

                Spacer(modifier = Modifier.height(18.dp))

                Text(
                    text = "Mise à jour disponible",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(modifier = Modifier.height(6.dp))

                // `latestVersionName` is inserted as it stands, with no formatting or fallback. An
                // empty name leaves a double space in the sentence.
                Text(
                    text = "Version ${updateInfo.latestVersionName} est prête pour votre appareil",
                    color = ThemeColors.getSurfaceColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )

                Spacer(modifier = Modifier.height(14.dp))

                // `isNotBlank` also skips notes made only of whitespace. `heightIn` caps the box
                // at 150dp, and longer notes scroll inside it. `verticalScroll` is placed before
                // `padding`, so the 14dp inset scrolls along with the text instead of staying
                // fixed around it.
                if (updateInfo.releaseNotes.isNotBlank()) {
                    // Scrollable release notes, limited in height
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(max = 150.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF131824))
                            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(12.dp))
                            .verticalScroll(rememberScrollState())
                            .padding(14.dp)
                    ) {
                        Text(
                            text = updateInfo.releaseNotes,
                            color = VibrantYellow,
                            fontSize = 12.sp,
                            lineHeight = 18.sp
                        )
                    }
                    // This spacer sits inside the `if`, so no extra gap is left above the
                    // reassurance line when there are no notes.
                    Spacer(modifier = Modifier.height(12.dp))
                }

                // The reassurance line is always shown, whichever of the three button areas
                // follows.
                Text(
                    text = "✓ Vos profils, playlists et favoris seront intégralement conservés.",
                    color = Color(0xFF22C55E),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )

                Spacer(modifier = Modifier.height(22.dp))

                // Both tests are needed for the progress area. A download that has reached 1 falls
                // through to the install area instead of showing a full bar.
                if (downloading && progress < 1f) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The lambda form of `progress` lets the indicator read the value when it
                        // draws, rather than capturing a fixed number.
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            color = ThemeColors.getSurfaceColor(),
                            trackColor = Color(0x33FFFFFF)
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // `toInt` truncates toward zero, so 0.999 shows as 99% and never rounds up
                        // to 100%. Values of 1 or more never reach this text, because of the
                        // condition above.
                        Text(
                            text = "Téléchargement en cours... ${(progress * 100).toInt()}%",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                } else if (progress >= 1f) {
                    // Download finished: offer installation
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // `remember` keeps the same interaction source across recompositions, so
                        // the focus flag is not reset each frame. The flag is derived from focus
                        // interactions on this source, which is also the one handed to
                        // `focusClickable`.
                        val installInteraction = remember { MutableInteractionSource() }
                        val installFocused by installInteraction.collectIsFocusedAsState()
                        // This Install button carries the shared focus requester, so a focus
                        // request lands here while this area is shown. Its colours swap on focus:
                        // the surface fill with white content becomes a white fill with black
                        // content. The icon and label tints further down follow the same flag.
                        Box(
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .scaleOnFocus(installFocused, 1.05f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (!installFocused) ThemeColors.getSurfaceColor() else Color.White)
                                .focusClickable(installInteraction, onClick = onInstall)
                                .padding(horizontal = 22.dp, vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    imageVector = Icons.Filled.SystemUpdate,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = if (installFocused) Color.Black else Color.White
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Text(
                                    text = "Installer la mise à jour",
                                    color = if (installFocused) Color.Black else Color.White,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }

                        // The Later button has its own interaction source, so its focus highlight
                        // is independent of Install. It has no focus requester and is reached only
                        // by moving focus from Install. Pressing it only calls `onDismiss`.
                        val laterInteraction = remember { MutableInteractionSource() }
                        val laterFocused by laterInteraction.collectIsFocusedAsState()
                        Box(
                            modifier = Modifier
                                .scaleOnFocus(laterFocused, 1.05f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(if (laterFocused) Color(0x66FFFFFF) else Color(0x22FFFFFF))
                                .focusClickable(laterInteraction, onClick = onDismiss)
                                .padding(horizontal = 18.dp, vertical = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "Plus tard",
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                } else {
                    // Update available: download it, or go to the store for store installs
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Only one of the three branches is composed at a time. So this button
                            // and the Install button never hold the shared focus requester
                            // together, even though both attach it.
                            val updateInteraction = remember { MutableInteractionSource() }
                            val updateFocused by updateInteraction.collectIsFocusedAsState()
                            // The colours are the same as the Install button's, except that the
                            // condition is written as `updateFocused` rather than its negation.
                            // Focused still means a white fill with black content.
                            Box(
                                modifier = Modifier
                                    .focusRequester(focusRequester)
                                    .scaleOnFocus(updateFocused, 1.05f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (updateFocused) Color.White else ThemeColors.getSurfaceColor())
                                    .focusClickable(updateInteraction, onClick = {
                                        if (fromPlayStore) {
                                            // For store installs, this opens the store page built
                                            // from the running app's own package name.
                                            // `FLAG_ACTIVITY_NEW_TASK` is added because Android
                                            // requires it when an activity is started from a
                                            // context that is not an Activity.
                                            context.startActivity(
                                                Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=${context.packageName}")
                                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            )
                                            // The dialog is dismissed right after the store is
                                            // launched, since the update then happens outside the
                                            // app. The other path calls `onInstall`, and what that
                                            // does is left to the caller.
                                            onDismiss()
                                        } else {
                                            onInstall()
                                        }
                                    })
                                    .padding(horizontal = 22.dp, vertical = 12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        imageVector = Icons.Filled.Download,
                                        contentDescription = null,
                                        modifier = Modifier.size(18.dp),
                                        tint = if (updateFocused) Color.Black else Color.White
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    // The label and the click action both depend on
                                    // `fromPlayStore`, so the text always matches what the button
                                    // will do.
                                    Text(
                                        text = if (fromPlayStore) "Mettre à jour via Google Play" else "Mettre à jour maintenant",
                                        color = if (updateFocused) Color.Black else Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }

                            // This is a separate Later button, remembered in this branch's own
                            // scope. Its source is not shared with the Later button in the install
                            // area; it is built the same way and also just calls `onDismiss`.
                            val laterInteraction = remember { MutableInteractionSource() }
                            val laterFocused by laterInteraction.collectIsFocusedAsState()
                            Box(
                                modifier = Modifier
                                    .scaleOnFocus(laterFocused, 1.05f)
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(if (laterFocused) Color(0x66FFFFFF) else Color(0x22FFFFFF))
                                    .focusClickable(laterInteraction, onClick = onDismiss)
                                    .padding(horizontal = 18.dp, vertical = 12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "Plus tard",
                                    color = Color.White,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                        // The store tip appears only when the app was not installed from the
                        // store. It sits below the button row, with its own 14dp gap.
                        if (!fromPlayStore) {
                            Spacer(modifier = Modifier.height(14.dp))
                            Text(
                                text = "💡 Conseil : Vous pouvez aussi installer l'application officielle depuis Google Play pour bénéficier des mises à jour 100% automatiques du Store sans rien perdre de vos réglages.",
                                modifier = Modifier.padding(horizontal = 8.dp),
                                color = JustColor,
                                fontSize = 11.sp,
                                lineHeight = 15.sp
                            )
                        }
                    }
                }
            }
        }
    }
}
