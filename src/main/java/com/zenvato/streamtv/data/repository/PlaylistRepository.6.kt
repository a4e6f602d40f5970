package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

// This file is an excerpt of the PlaylistRepository class. It holds the PEGI age estimate,
// the kids and adult content checks that build on it, and lookups of categories by id and name.
// Members declared in other parts and used here:
//   fun isViolentOrHorror(name: String, category: String? = ..., genre: String? = ...): Boolean
//   fun isAdultAnimation(name: String, category: String? = ..., genre: String? = ...): Boolean
//   fun isAdultTheme(name: String, category: String? = ..., genre: String? = ...): Boolean
//   fun isKidsFilterActive(): Boolean
//   fun getActiveProfileMaxPegi(): Int
//   fun estimatePegi(name: String, category: String, genre: String? = null): Int
class PlaylistRepository(
) {

    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val kidsCategoryCache = ConcurrentHashMap<String, Boolean>()
    private val categoryNameMap = ConcurrentHashMap<String, String>()
    private val categoryObjectMap = ConcurrentHashMap<String, Category>()

    // ---- PEGI ESTIMATION ----

    private fun calculatePegiInternal(name: String, categoryName: String, genre: String?): Int {
        val lowerName = name.lowercase()
        val lowerCat = categoryName.lowercase()
        val lowerGenre = (genre ?: "").lowercase()

        // --- PEGI 18 : Explicite ---
        if (isAdultCategory(name) || isAdultCategory(categoryName)) return 18
        // The three adult checks come first, so an adult match rates 18 even when a kids or family
        // keyword appears further down.
        if (isAdultAnimation(name, categoryName, genre)) return 18
        if (isAdultTheme(name, categoryName, genre)) return 18

        // --- PEGI 16 : Violence ---
        if (isViolentOrHorror(name, categoryName, genre)) {
            // Inside the violent branch, only these extra markers lift the rating from 16 to 18.
            // "gore" counts in the name, category or genre, while the others count only in the
            // name.
            val is18 = lowerName.contains("massacre") || lowerName.contains("gore") ||
                    lowerName.contains("torture") || lowerName.contains("chainsaw") ||
                    lowerName.contains("slasher") || lowerName.contains("18+") ||
                    lowerName.contains("-18") || lowerCat.contains("gore") || lowerGenre.contains("gore")
            if (is18) return 18
            return 16
        }
        // This runs only for titles not flagged violent, so an explicit 18 marker still rates 18
        // even without a violence match.
        if (lowerName.contains("-18") || lowerName.contains("18+") || lowerName.contains("pegi 18")) return 18

        // --- PEGI 16 : Signalées 16+ ---
        if (lowerName.contains("-16") || lowerName.contains("16+") || lowerName.contains("pegi 16")) return 16
        // The category is tested for the French "horreur" and the genre for the English "horror",
        // which covers both label languages.
        if (lowerCat.contains("horreur") || lowerGenre.contains("horror")) return 16

        // --- PEGI 12 : Thriller, adolescents ---
        if (lowerName.contains("-12") || lowerName.contains("12+") || lowerName.contains("pegi 12") ||
            lowerCat.contains("thriller") || lowerGenre.contains("thriller")) return 12

        // --- PEGI 10 : Action/aventure légère ---
        if (lowerName.contains("-10") || lowerName.contains("10+") || lowerName.contains("pegi 10") ||
            lowerCat.contains("marvel") || lowerCat.contains("manga") ||
            lowerGenre.contains("action")) return 10

        // --- PEGI 7 : Familial tous publics ---
        if (lowerName.contains("-7") || lowerName.contains("7+") || lowerName.contains("pegi 7") ||
            lowerCat.contains("disney") || lowerCat.contains("pixar") || lowerGenre.contains("family") ||
            lowerGenre.contains("familial")) return 7

        // --- PEGI 3 : Tout public ---
        if (lowerName.contains("baby ") || lowerName.contains("bébé") || lowerName.contains("toddler") ||
            lowerName.contains("éveil") || lowerCat.contains("baby") || lowerCat.contains("junior")) return 3

        // --- Fallback heuristique par catégorie ---
        if (lowerCat.contains("disney") || lowerCat.contains("pixar") || lowerCat.contains("jeunesse") ||
            lowerCat.contains("enfant") || lowerCat.contains("anim") || lowerCat.contains("famill") || lowerCat.contains("family")) return 7
        // "dc" is a plain substring test, so any category name containing those two letters lands
        // here unless an earlier rule already matched.
        if (lowerCat.contains("marvel") || lowerCat.contains("dc") || lowerCat.contains("manga")) return 10
        if (lowerCat.contains("comedie") || lowerCat.contains("funes") ||
            lowerCat.contains("noël") || lowerCat.contains("noel")) return 7
        if (lowerCat.contains("action") || lowerCat.contains("aventure")) return 10
        // "sf" is also a substring, so it matches inside longer words as well as the genre label.
        if (lowerCat.contains("sf") || lowerCat.contains("fantastique")) return 12

        // Genre is consulted only after every category-based fallback, so a category match always
        // wins over the genre.
        if (lowerGenre.contains("animation") || lowerGenre.contains("family") || lowerGenre.contains("familial") ||
            lowerGenre.contains("jeunesse") || lowerGenre.contains("enfants")) return 7

        // --- Mots-clés Kids : PEGI 7 si contenu pour enfants ---
        if (isKidsKeywordMatch(name)) return 7

        // --- Fallback générique ---
        // Si un filtre Kids est actif, on remonte à PEGI 12 par défaut
        if (isKidsFilterActive()) return 12
        
        return 10 // Par défaut PEGI 10
    }

    fun getCategoryNameById(categoryId: String?): String {
        if (categoryId.isNullOrBlank()) return ""
        val cached = categoryNameMap[categoryId]
        if (cached != null) return cached

        // Recherche dans les catégories VOD, puis séries, puis live
        var name = _allVodCategories.value.find { it.id == categoryId }?.name
            ?: _allSeriesCategories.value.find { it.id == categoryId }?.name
            ?: _allLiveCategories.value.find { it.id == categoryId }?.name
            ?: ""
        
        // ✅ Mise en cache pour éviter les recherches répétées
        if (name.isNotEmpty()) categoryNameMap[categoryId] = name
        
        return name
    }

    fun isKidsCategory(name: String): Boolean {
        val maxPegi = getActiveProfileMaxPegi()
        val cacheKey = "$name|$maxPegi"
        val cached = kidsCategoryCache[cacheKey]
        if (cached != null) return cached

        val lower = name.lowercase()
        val kidsTerms = listOf(
            "enfant", "jeunesse", "kid", "anim", "famill", "family", "disney", "pixar", "dreamworks", 
            "cartoon", "nickelodeon", "junior", "gulli", "toon", "dessin", "manga", "anime", "youth",
            "boing", "teletoon", "baby", "tiptv", "marvel", "superher", "noël", "noel", "lego",
            "conte", "funes"
        )
        
        // Contre-indication adulte uniquement
        val isAdult = isAdultCategory(name)

        // On vérifie si la catégorie contient un mot-clé enfant ET qu'elle est purgée des classifications adultes
        val isKidsAndSafe = !isAdult && kidsTerms.any { lower.contains(it) } && estimatePegi(name, name) <= maxPegi
        // The cache key includes the active profile's max PEGI, so switching profiles gets a fresh
        // verdict instead of reusing one computed under a different limit. putIfAbsent keeps the
        // first stored value when two threads race, and both callers return that same value.
        return kidsCategoryCache.putIfAbsent(cacheKey, isKidsAndSafe) ?: isKidsAndSafe
    }

    /**
     * Optimization: Resolves category ID directly to the object before checking kids status.
     */
    fun isKidsCategoryById(categoryId: String): Boolean {
        if (categoryId.isBlank()) return false
        // The object map is checked first, then the lists in the same order as the name lookup. An
        // unknown id returns false and is never cached.
        val cat = categoryObjectMap[categoryId] ?: _allVodCategories.value.find { it.id == categoryId }
            ?: _allSeriesCategories.value.find { it.id == categoryId }
            ?: _allLiveCategories.value.find { it.id == categoryId } ?: return false
        
        categoryObjectMap[categoryId] = cat
        return isKidsCategory(cat.name)
    }

    fun isKidsChannel(channel: MediaItem): Boolean {
        val lower = channel.name.lowercase()
        
        // ✅ OPTIMISATION Stricte sur le nom de la chaîne
        if (isAdultCategory(lower)) return false
        // Passing an empty category means only the title and the generic fallbacks decide the
        // rating.
        if (estimatePegi(channel.name, "") > getActiveProfileMaxPegi()) return false

        val kidsKeywords = listOf("enfant", "jeunesse", "kid", "anim", "famille", "family", "disney", "cartoon", "nickelodeon", "junior", "gulli", "pixar", "dreamworks", "manga", "toon", "dessin", "anime", "youth", "boing", "teletoon", "baby", "tiji", "piwi", "canal j", "j-one", "mangas", "boomerang", "teen")
        // A match on either the category or a channel-name keyword is enough, but only after the
        // adult and PEGI checks above have passed.
        return isKidsCategoryById(channel.categoryId ?: "") || kidsKeywords.any { lower.contains(it) }
    }
    
    /**
     * The cache is keyed by the raw text without case folding, so titles differing only in case
     * get separate entries. It is never cleared.
     */
    private val kidsKeywordCache = ConcurrentHashMap<String, Boolean>(20000)

    /**
     * Détecte si un titre contient des mots-clés indiquant qu'il s'agit d'un contenu pour enfants.
     */
    fun isKidsKeywordMatch(text: String): Boolean {
        val cached = kidsKeywordCache[text]
        if (cached != null) return cached
        
        // Un titre ne peut PAS être un contenu pour enfants s'il est classifié adulte ou violent
        if (isViolentOrHorror(text) || isAdultCategory(text) || isAdultAnimation(text) || isAdultTheme(text)) {
            return kidsKeywordCache.putIfAbsent(text, false) ?: false
        }

        val lowerText = text.lowercase()
        val result = listOf(
            "jeunesse", "kids", "dessin animé", "animation", "disney", "cartoon", "nickelodeon", "junior",
            "gulli", "pixar", "dreamworks", "toon", "teletoon", "boing", "tiptv", "lego", "pokemon",
            "dragon ball", "pat patrouille", "paw patrol", "peppa", "shrek", "mario", "sonic",
            "minions", "moi moche", "barbie", "miraculous", "kung fu panda", "madagascar",
            "ice age", "âge de glace", "astérix", "tintin", "schtroumpf", "baby boss", "baby tv",
            "toy story", "reine des neiges", "frozen", "vaiana", "moana", "aladdin", "roi lion", "lion king",
            "trolls", "dora l'exploratrice", "bob l'éponge", "spongebob"
        ).any { lowerText.contains(it) }
        
        return kidsKeywordCache.putIfAbsent(text, result) ?: result
    }

    fun isAdultCategory(name: String): Boolean {
        val lower = name.lowercase()
        // These are substring tests, so "charm" also matches longer words that contain it, and
        // "adult" already covers "adulte".
        return listOf("xxx", "adult", "18+", "+18", "adulte", "porn", "eroti", "érotic", "playboy", "penthouse", "dorcel", "hustler", "brazzers", "redlight", "charm").any { lower.contains(it) }
    }
}
