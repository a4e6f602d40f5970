package app.events

/**
 * Content type selector for lazy lists.
 * Returns "poster" for single series or movie items, a grid row type for grouped rows
 * and null for all other kinds.
 */
class ContentTypeSelector(
    private val items: List<Any?>,
    private val kind: Int
) : (Int) -> Any?
{
    override fun invoke(index: Int): Any?
    {
        return when (kind)
        {
            12, 13, 14 ->
            {
                // The item is read only for its bounds check, so an out-of-range index throws
                // IndexOutOfBoundsException.
                items[index]
                "poster"
            }
            15 ->
            {
                items[index]
                "series_grid_row"
            }
            19, 20, 21 ->
            {
                items[index]
                "poster"
            }
            22 ->
            {
                items[index]
                "movie_grid_row"
            }
            else ->
            {
                // The bounds check runs here too, even though the result is null.
                items[index]
                null
            }
        }
    }
}
