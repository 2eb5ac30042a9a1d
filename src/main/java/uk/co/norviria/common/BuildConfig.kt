/*
 * Holds the library version string as a compile-time constant.
 */
package uk.co.norviria.common

object BuildConfig {
	const val VERSION = "1.0.13"
}
