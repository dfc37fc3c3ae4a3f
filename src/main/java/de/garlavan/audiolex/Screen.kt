/*
 * Names each app screen as one closed set that a when can match exhaustively.
 */
package de.garlavan.audiolex

/**
 * Every case is a data object, so no destination carries arguments.
 */
sealed interface Screen {
    data object Start : Screen
    data object Lernmodus : Screen
    data object Pruefmodus : Screen
    data object Einstellungen : Screen
    data object Kurzanleitung : Screen
    data object EigeneStoergeraeusche : Screen

    /** Aufnahmen ansehen/exportieren/loeschen. */
    data object EigeneAufnahmen : Screen

    data object DevKanaltest : Screen

    /** Pruefhistorie — gespeicherte Sitzungen. */
    data object Sitzungshistorie : Screen

    data object Impressum : Screen
}
