package com.melteto;

/**
 * Work that DeferredInvoker runs later, posted through a Handler.
 */
interface DeferredTarget {
	/**
	 * Runs once for each post; WallpaperEngine draws a frame here.
	 */
	void perform();
}
