// Stand-in data: the catalogue, accounts and names that every stand-in server in this folder computes its
// answers from (IPTV provider, M3U/XMLTV, Jellyfin, Plex, DNS). No handler holds a canned reply.
package standin

data class Account(val username: String, val password: String, val maxConnections: Int, val validDays: Int)
data class Cat(val id: String, val name: String)
data class Channel(val id: Int, val name: String, val cat: String, val epgId: String, val archiveDays: Int)
data class Movie(val id: Int, val name: String, val cat: String, val year: Int, val rating: Double, val minutes: Int,
                 val genre: String, val director: String, val cast: String, val plot: String, val ext: String)
data class Show(val id: Int, val name: String, val cat: String, val year: Int, val rating: Double, val genre: String,
                val cast: String, val plot: String, val seasons: Int, val episodesPerSeason: Int)

/** One episode, derived from its show: id = show id * 1000 + season * 100 + number. */
data class Episode(val show: Show, val season: Int, val number: Int) {
    val id get() = show.id * 1000 + season * 100 + number
    val title get() = "${show.name} S%02dE%02d".format(season, number)
    val plot get() = "Episode $number of season $season of ${show.name}."
}

object CatalogData {
    val accounts = listOf(Account("demo", "demo123", 1, 30), Account("family", "family456", 2, 365))
    /** Media-server credentials: Jellyfin api_key, Plex X-Plex-Token. */
    const val jellyfinApiKey = "jf-key-1"
    const val plexToken = "plex-token-1"

    val liveCategories = listOf(Cat("1", "News"), Cat("2", "Sports"), Cat("3", "Kids"), Cat("4", "Adult 18+"))
    val vodCategories = listOf(Cat("10", "Action"), Cat("11", "Comedy"), Cat("12", "Family"))
    val seriesCategories = listOf(Cat("20", "Drama"), Cat("21", "Animation"))

    val channels = listOf(
        Channel(101, "Info Direct", "1", "infodirect.fr", 7),
        Channel(102, "World News 24", "1", "worldnews24.uk", 3),
        Channel(103, "Regional News", "1", "regionalnews.fr", 0),
        Channel(201, "Sport Arena", "2", "sportarena.fr", 2),
        Channel(202, "Goal TV", "2", "goaltv.fr", 0),
        Channel(301, "Cartoon Time", "3", "cartoontime.fr", 1),
        Channel(302, "Junior Club", "3", "juniorclub.fr", 0),
        Channel(401, "Night Adult XXX", "4", "nightadult.xx", 0),
        Channel(402, "Midnight Lounge", "4", "midnightlounge.xx", 0),
    )

    /** Programme names per live category; a channel's schedule cycles through its category's list. */
    val programmeNames = mapOf(
        "1" to listOf("Morning Journal", "Economy Today", "World Report", "Weather Watch", "Evening Journal", "Debate Night"),
        "2" to listOf("Match Day", "Goals of the Week", "Tennis Open", "Cycling Live", "Sport Magazine"),
        "3" to listOf("Little Explorers", "Space Pups", "Story Corner", "Draw With Me"),
        "4" to listOf("Late Show"),
    )
    /** Length of one programme slot per live category, in minutes. */
    val slotMinutes = mapOf("1" to 30, "2" to 90, "3" to 30, "4" to 120)

    val movies = listOf(
        Movie(1001, "The Last Harbour", "10", 2021, 7.4, 112, "Action, Thriller", "Lena Park", "Tom Reyes, Ada Moss",
            "A harbour pilot uncovers a smuggling ring.", "mkv"),
        Movie(1002, "Speed of Night", "10", 2019, 6.8, 98, "Action", "Marc Dune", "Ivy Chen, Paul Hart",
            "A courier races across the city before dawn.", "mp4"),
        Movie(1003, "Dinner for Nine", "11", 2022, 7.1, 95, "Comedy", "Sara Lind", "Max Ford, Nina Roy",
            "Nine guests, one table and too many secrets.", "mkv"),
        Movie(1004, "Uncle on Wheels", "11", 2018, 5.9, 101, "Comedy, Family", "Jo Green", "Bill Cole",
            "An uncle drives his nephews across the country.", "mp4"),
        Movie(1005, "The Lantern Forest", "12", 2023, 8.2, 88, "Family, Fantasy", "Mia Stone", "Eli Brook, Zoe Lake",
            "Two children follow lanterns into an enchanted forest.", "mkv"),
    )

    val shows = listOf(
        Show(501, "Harbour Street", "20", 2020, 8.1, "Drama", "Ana Reed, Leo Grant",
            "Lives of the families on a harbour street.", 2, 3),
        Show(502, "City Doctors", "20", 2022, 7.6, "Drama, Medical", "Kim Fox, Raj Patel",
            "A night shift in a city hospital.", 1, 4),
        Show(601, "Pixel Pals", "21", 2021, 7.9, "Animation, Kids", "Voice cast",
            "Friends living inside a video game.", 2, 2),
    )

    fun episodes(show: Show) = (1..show.seasons).flatMap { s -> (1..show.episodesPerSeason).map { Episode(show, s, it) } }
    fun allEpisodes() = shows.flatMap { episodes(it) }

    /** Names the DNS stand-in resolves (A records); tests may add to the server's copy. */
    val dnsTable = mapOf("provider.example" to "127.0.0.1", "media.example" to "127.0.0.1", "one.one.one.one" to "127.0.0.1")

    /** The app version the update stand-in announces at start (a test may change it on the server). */
    const val latestVersionCode = 276
    const val latestVersionName = "2.14.64"
}
