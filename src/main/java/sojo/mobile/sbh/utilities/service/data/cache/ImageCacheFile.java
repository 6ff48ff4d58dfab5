/*
 * Names image cache entries from a bus id and a width, keeping CacheFile's hourly expiry stamp.
 */
package sojo.mobile.sbh.utilities.service.data.cache;

public class ImageCacheFile extends CacheFile
{
	public static final String CACHE_EXTENSION = "extCI";
	
	public ImageCacheFile(int busId, int width)
	{
		super(createImageName(busId, width));
	}
	
	public ImageCacheFile(String name, String created)
	{
		super(name, created);
	}
	
	public static String createImageName(int busId, int width)
	{
		// Bus 7 at width 320 gives 7-320extCI.
		return String.valueOf(busId) + "-" + width + CACHE_EXTENSION;
	}
}
