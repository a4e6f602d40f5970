/*
 * Implements three player controls selected by kind: toggle play and pause, cycle to the next
 * audio track, or cycle to the next subtitle track. Each libVLC call that can throw is wrapped
 * with c_2.createFailure, and the result is tested for Failure, so errors become null or -1
 * instead of propagating. After a track change, statusText receives a message naming the new track
 * and changeTime receives the current time in ms.
 */
package app.player2;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

import N3.Failure;
import N3.Unit;
import Q.MutableState;
import c4.Function0;
import t0.c_2;

/** Actions de lecture (0 = play/pause, 1 = piste audio suivante, sinon = sous-titres suivants). */
public final class PlaybackActions implements Function0 {
    public final int kind;
    public final MediaPlayer player;
    public final MutableState statusText;
    public final MutableState changeTime;

    public PlaybackActions(MediaPlayer player, MutableState statusText, MutableState changeTime, int kind) {
        this.kind = kind;
        this.player = player;
        this.statusText = statusText;
        this.changeTime = changeTime;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0 -> { // Lire l'etat de lecture
                // The play state is read from statusText through isPlaying rather than queried
                // from player, so the toggle relies on that state being current.
                boolean isCurrentlyPlaying = VideoPlayerScreenKt.isPlaying(statusText);
                
                if (isCurrentlyPlaying) {
                    player.pause();
                } else {
                    player.play();
                }
                // Temoin ChangeTime
                long currentTime = System.currentTimeMillis();
                VideoPlayerScreenKt.setTimeValue(changeTime, currentTime);
                return Unit.INSTANCE;
            }
            case 1 -> { // Action : Suivante (Piste Audio Suivante)
                Object tracksResult;
                try {
                    // Methode VLC officielle pour lister les pistes
                    tracksResult = player.getAudioTracks();
                } catch (Throwable th) {
                    tracksResult = c_2.createFailure(th);
                }
                // A failed lookup becomes null, and a null array skips the whole branch without
                // writing any status.
                MediaPlayer.TrackDescription[] tracks = (MediaPlayer.TrackDescription[]) (tracksResult instanceof Failure ? null : tracksResult);
                
                if (tracks != null) {
                    // Filtrer la piste "Disable" (id < 0)
                    ArrayList validTracks = new ArrayList();
                    for (MediaPlayer.TrackDescription track : tracks) {
                        // Negative ids are dropped, so only those tracks are cycled. For example,
                        // ids -1, 1, 2 leave the valid list 1, 2.
                        if (track.id >= 0) {
                            validTracks.add(track);
                        }
                    }
                    
                    // The else branch is reached when no id is non-negative, and the player is
                    // left unchanged.
                    if (!validTracks.isEmpty()) {
                        Object currentTrackResult;
                        try {
                            currentTrackResult = player.getAudioTrack();
                        } catch (Throwable th2) {
                            currentTrackResult = c_2.createFailure(th2);
                        }
                        // If reading the current track fails, -1 is used, which matches no entry
                        // in validTracks.
                        int currentAudioTrack = ((Number) (currentTrackResult instanceof Failure ? -1 : currentTrackResult)).intValue();
                        
                        // Trouver l'index de la piste actuelle
                        int currentIndex = -1;
                        for (int i = 0; i < validTracks.size(); i++) {
                            if (((MediaPlayer.TrackDescription) validTracks.get(i)).id == currentAudioTrack) {
                                currentIndex = i;
                                break;
                            }
                        }
                        
                        // Passer a la suivante (cycle avec modulo)
                        int nextIndex = (currentIndex + 1) % validTracks.size();
                        MediaPlayer.TrackDescription nextTrack = (MediaPlayer.TrackDescription) validTracks.get(nextIndex);
                        
                        // Methode VLC officielle pour changer la piste
                        try {
                            player.setAudioTrack(nextTrack.id);
                        } catch (Throwable th3) {
                            // A failed switch is ignored, and the message below still names
                            // nextTrack.
                            c_2.createFailure(th3);
                        }
                        
                        statusText.setValue("\ud83c\udfb5 Audio : " + nextTrack.name);
                        long currentTime2 = System.currentTimeMillis();
                        changeTime.setValue(currentTime2);
                    } else {
                        statusText.setValue("\ud83c\udfb5 Une seule piste audio");
                    }
                }
                return Unit.INSTANCE;
            }
            default -> {
                Object tracksResult;
                try {
                    // getSpuTracks() : methode officielle VLC pour lister les sous-titres
                    tracksResult = player.getSpuTracks();
                } catch (Throwable th) {
                    tracksResult = c_2.createFailure(th);
                }
                MediaPlayer.TrackDescription[] spuTracks = (MediaPlayer.TrackDescription[]) (tracksResult instanceof Failure ? null : tracksResult);
                
                if (spuTracks != null) {
                    // Unlike audio, subtitle entries are not filtered, so entries with negative
                    // ids stay in the cycle. For example, ids -1, 3, 4 with current -1 move to 3.
                    if (spuTracks.length != 0) {
                        Object currentSpuResult;
                        try {
                            currentSpuResult = player.getSpuTrack();
                        } catch (Throwable th2) {
                            currentSpuResult = c_2.createFailure(th2);
                        }
                        // A failed read gives -1, which then matches an entry whose id is -1, if
                        // there is one.
                        int currentSpu = ((Number) (currentSpuResult instanceof Failure ? -1 : currentSpuResult)).intValue();
                        
                        // Trouver l'index de la piste actuelle
                        int currentIndex = -1;
                        int i2 = 0;
                        while (true) {
                            if (i2 >= spuTracks.length) {
                                break;
                            }
                            if (spuTracks[i2].id == currentSpu) {
                                currentIndex = i2;
                                break;
                            }
                            i2++;
                        }
                        
                        // Passer a la suivante (cycle avec modulo)
                        int nextIndex = (currentIndex + 1) % spuTracks.length;
                        MediaPlayer.TrackDescription nextSpu = spuTracks[nextIndex];
                        
                        // Appliquer la nouvelle piste de sous-titres
                        try {
                            player.setSpuTrack(nextSpu.id);
                        } catch (Throwable th3) {
                            c_2.createFailure(th3);
                        }
                        
                        statusText.setValue("\ud83d\udcac Sous-titres : " + nextSpu.name);
                        long currentTime3 = System.currentTimeMillis();
                        changeTime.setValue(currentTime3);
                    } else {
                        statusText.setValue("\ud83d\udcac Aucun sous-titre disponible");
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
