/*
 * Dispatches on caseIndex to one of several unrelated one-argument behaviours: setting focus
 * properties on an h0.j, returning h0.o_2.c for an h0.b_2, halving an Int, formatting a
 * millisecond duration, classifying a URL string, or reading a field of a VodDownloadItem. Each
 * branch casts its argument without checking, so the caller must pass the runtime type its case
 * expects; otherwise the cast throws. Branches that only have side effects return Unit. Any index
 * outside 0 to 17 runs the else branch, which matches cases 0 and 17.
 */
package app.ui3

import app.download.VodDownloadItem

class FocusAndFormatFunction(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val focusProperties = it as h0.j
                focusProperties.d(false)
                return Unit
            }
            1 -> {
                val focusProperties = it as h0.j
                // The same h0.o_2.c value is passed to both g and b.
                val requester = h0.o_2.c
                focusProperties.g(requester)
                focusProperties.b(requester)
                return Unit
            }
            2 -> {
                // The cast only checks the argument's type; the value is then ignored and the
                // result is always h0.o_2.c.
                it as h0.b_2
                return h0.o_2.c
            }
            3 -> {
                // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3.
                return (it as Int) / 2
            }
            4 -> {
                return (it as Int) / 2
            }
            5 -> {
                it as h0.b_2
                return h0.o_2.c
            }
            6 -> {
                it as h0.b_2
                return h0.o_2.c
            }
            7 -> {
                // Milliseconds as "1h 05min" or "05:30"
                val totalSeconds = (it as Long) / 1000L
                // The Long division drops fractional seconds: 3,930,000 ms gives 3930 s, which is
                // 1 hour and 5 minutes, while 330,000 ms gives 0 hours, 5 minutes and 30 seconds.
                val hours = totalSeconds / 3600
                val minutes = totalSeconds % 3600 / 60
                val seconds = totalSeconds % 60
                // Seconds are left out whenever at least one hour is present, and String.format
                // uses the default locale.
                return if (hours > 0L) {
                    String.format("%dh %02dmin", hours, minutes)
                } else {
                    String.format("%02d:%02d", minutes, seconds)
                }
            }
            8 -> {
                val focusProperties = it as h0.j
                focusProperties.e(h0.o_2.c)
                return Unit
            }
            9 -> {
                val focusProperties = it as h0.j
                focusProperties.e(h0.o_2.c)
                return Unit
            }
            10 -> {
                val focusProperties = it as h0.j
                focusProperties.e(h0.o_2.c)
                return Unit
            }
            11 -> {
                // True for media-server item paths and smb/file URLs
                val url = it as String?
                var matches: Boolean
                if (url != null && !url.isBlank()) {
                    matches = true
                    if (!url.contains("/Items/", true) && !url.contains("/library/parts/", true)
                        && !url.startsWith("smb://", true) && !url.startsWith("file://", true)
                    ) {
                        matches = false
                    }
                } else {
                    matches = false
                }
                return matches
            }
            12 -> {
                val item = it as VodDownloadItem
                return item.season
            }
            13 -> {
                val item = it as VodDownloadItem
                return item.episodeNum
            }
            14 -> {
                val item = it as VodDownloadItem
                return item.id
            }
            15 -> {
                // The cast is to non-null String, so a null argument throws here too.
                it as String
                return Unit
            }
            16 -> {
                it as h0.b_2
                return h0.o_2.c
            }
            17 -> {
                val focusProperties = it as h0.j
                focusProperties.d(false)
                return Unit
            }
            else -> {
                val focusProperties = it as h0.j
                focusProperties.d(false)
                return Unit
            }
        }
    }
}
