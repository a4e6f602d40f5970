package app.ui3

/** Base of the home card entries Media and Resume (written from those subclasses). */
abstract class CardItem
