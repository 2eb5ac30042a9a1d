/*
 * Exposes the library version from BuildConfig to callers at runtime.
 */
package uk.co.norviria.common

object CommonUtils {
	val libraryVersion = BuildConfig.VERSION
}
