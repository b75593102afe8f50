package app.event

/**
 * The event that the about screen's privacy row posts once its page is opening: the settings hub
 * reads it as FooterMarker (closes itself, as for the other page rows), so it is that class.
 */
typealias RefreshEvent = app.model3.FooterMarker
