package com.zenvato.streamtv.data.security

/**
 * Modèle représentant l'état de sécurité de l'application.
 */
sealed class IntegrityStatus {
    /**
     * L'application est exécutée dans un environnement de confiance et d'intégrité totale.
     */
    object Valid : IntegrityStatus()

    /**
     * Une manipulation, un environnement instrumenté ou un clonage a été détecté.
     * @param reason Description du motif du blocage.
     * @param code Code d'erreur.
     */
    data class Tampered(val reason: String, val code: String) : IntegrityStatus()
}
