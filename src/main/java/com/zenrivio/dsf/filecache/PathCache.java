package com.zenrivio.dsf.filecache;

/**
 * Path cache interface
 */
public interface PathCache {

	/**
	 * <p><b>add</b> String path, void</p>
	 * add the given path to Cache
	 * @param  path
	 */
	// add the given path to depository
	public void add(String path);

	/**
	 * <p><b>clear</b> void</p>
	 * clean the cache
	 */
	// clean the cache
	public void clear();

	/**
	 * <p><b>contains</b> String path, boolean</p>
	 * judge the given path is already in cache or not 
	 * @param  path
	 * @return    true:exist in cache; false:not exist in cache
	 */
	// if the given path exists in library
	public boolean contains(String path);

	/**
	 * <p><b>containsParent</b> String path, boolean</p>
	 * judge if the given path is child directory of any folders in cache 
	 * @param  path
	 * @return    true:is; false:not
	 */
	public boolean containsParent(String path) ;
}
