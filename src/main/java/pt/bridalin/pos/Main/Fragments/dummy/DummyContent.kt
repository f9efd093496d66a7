package pt.bridalin.pos.Main.Fragments.dummy

/**
 * Helper class for providing sample content for user interfaces.
 */
object DummyContent {
    /**
     * An array of sample (dummy) items.
     */
    val ITEMS: MutableList<DummyItem> = ArrayList()
    /**
     * A map of sample (dummy) items, by ID.
     */
    val ITEM_MAP: MutableMap<String, DummyItem> = HashMap()
    private const val COUNT = 25

    init {
        // Add some sample items.
        for (i in 1..COUNT) {
            // Runs once when the object is first accessed, filling both ITEMS and ITEM_MAP with
            // the same 25 items.
            addItem(createDummyItem(i))
        }
    }

    private fun addItem(item: DummyItem) {
        ITEMS.add(item)
        // The map key is the id string, so item 5 is found under "5"; ids are unique because
        // positions run 1 to COUNT.
        ITEM_MAP[item.id] = item
    }

    private fun createDummyItem(position: Int): DummyItem {
        return DummyItem(position.toString(), "Item $position", makeDetails(position))
    }

    private fun makeDetails(position: Int): String {
        val builder = StringBuilder()
        builder.append("Details about Item: ").append(position)
        // Appends one extra line per position, so item 3 gets three lines of detail and detail
        // length grows with the index.
        for (i in 0..position - 1) {
            builder.append("\nMore details information here.")
        }
        return builder.toString()
    }

    /**
     * A dummy item representing a piece of content.
     */
    data class DummyItem(val id: String, val content: String, val details: String) {
        /**
         * Returns only the content text, so adapters that display items through toString show
         * "Item N".
         */
        override fun toString(): String = content
    }
}
