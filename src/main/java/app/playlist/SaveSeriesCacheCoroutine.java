/*
 * Serializes a map of string keys to pairs of numbers into one JSON object and writes it as a
 * string into the repository's cachePrefs under prefsKey. For example, {"s1" -> Pair(120, 3600)}
 * ends up as {"s1":[120,3600]}. create copies the map, repository and key into a new instance
 * bound to the given continuation, and invoke runs it at once. Any failure is swallowed, and the
 * body still completes with Unit.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveSeriesCacheCoroutine extends SuspendLambda implements Function2 {
    /**
     * Read only during invokeSuspend. Keys must be Strings and values must be Pairs of Numbers, or
     * a cast fails inside the loop and nothing is saved.
     */
    public final Map cacheEntries;
    public final PlaylistRepository repository;
    public final String prefsKey;

    public SaveSeriesCacheCoroutine(Map map, PlaylistRepository playlistRepository, String prefsKey, Continuation continuation) {
        super(2, continuation);
        this.cacheEntries = map;
        this.repository = playlistRepository;
        this.prefsKey = prefsKey;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Map map = this.cacheEntries;
        PlaylistRepository playlistRepository = this.repository;
        String prefsKey = this.prefsKey;
        return new SaveSeriesCacheCoroutine(map, playlistRepository, prefsKey, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SaveSeriesCacheCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        try {
            // Each entry is stored as a two-element JSON array of longs
            JSONObject json = new JSONObject();
            Map map = this.cacheEntries;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = (String) entry.getKey();
                Pair pair = (Pair) entry.getValue();
                // longValue truncates fractional numbers, so Pair(1.9, 2) is written as [1,2].
                long firstValue = ((Number) pair.getFirst()).longValue();
                JSONArray values = new JSONArray();
                json.put(key, values.put(firstValue).put(((Number) pair.getSecond()).longValue()));
            }
            PlaylistRepository playlistRepository = this.repository;
            SharedPreferences sharedPreferences = playlistRepository.cachePrefs;
            // With no prefs, or no editor, the write is skipped silently and the JSON built above
            // is discarded.
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                SharedPreferences.Editor putString = editor != null ? editor.putString(this.prefsKey, json.toString()) : null;
                if (putString != null) {
                    // apply queues the disk write without waiting for it, so the coroutine can
                    // finish before the data reaches storage.
                    putString.apply();
                }
            }
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
