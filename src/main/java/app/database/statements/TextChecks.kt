package app.database.statements

/**
 * Text tests used by the statement branches.
 */
object TextChecks {
    /** True for null, empty or whitespace-only text. */
    @JvmStatic
    fun isEmptyOrBlank(text: CharSequence?): Boolean = text == null || text.isBlank()
}
