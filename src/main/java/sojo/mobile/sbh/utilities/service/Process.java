package sojo.mobile.sbh.utilities.service;

/**
 * The ordinal of each constant is its id for parse, so reordering or inserting constants changes
 * the mapping.
 */
public enum Process {
	DOWNLOAD_BUS,
	DOWNLOAD_BUS_STATISTICS,
	DOWNLOAD_IMAGE,
	DOWNLOAD_IMAGE_LIST,
	DOWNLOAD_LIST,
	DOWNLOAD_SEARCH,
	DOWNLOAD_SEARCH_AMOUNT_OF_ROWS,
	EVALUATE_VERSION;
	
	/**
	 * This method parses an {@code int} to the belonging {@link Process}.
	 * 
	 * @param id
	 *            The {@code int} to get the process for.
	 * @return The {@link Process} for the {@code id}.
	 */
	public static Process parse(int id) {
		// An id outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
		return Process.values()[id];
	}
}
