package app.ui3

/** Base of the Favorite card entry (written from that subclass). */
abstract class StatusMessage
