/*
 * Checks that the Log facade appends Info and above to <app>AppLog.txt in the log folder, each
 * line prefixed by a timestamp. Debug messages are dropped, a tag shows in parentheses, and a
 * throwable's stack trace follows its line.
 */
package uk.co.norviria.common.log

import kotlin.io.path.deleteIfExists
import kotlin.io.path.readLines
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import uk.co.norviria.common.app.ApplicationSettings

class LogTest {
	/**
	 * Matches an HH:MM:SS.mmm prefix and its trailing space.
	 */
	private val time = Regex("""\d\d:\d\d:\d\d\.\d\d\d """)

	@Test
	fun messagesAtInfoOrAboveAreAppendedToTheAppLog() {
		ApplicationSettings.configureAppName("LogTest")
		val logFile = logFolder().resolve("LogTestAppLog.txt")
		// Deleting first makes lines[0] this run's first message.
		logFile.deleteIfExists()

		Log.d { "dropped" }
		Log.i { "started" }
		Log.withTag("Net").w { "slow" }
		Log.e(IllegalStateException("boom")) { "failed" }

		val lines = logFile.readLines()
		assertTrue(lines[0].matches(Regex("${time.pattern}Info: started")), lines[0])
		assertTrue(lines[1].matches(Regex("${time.pattern}Warn: \\(Net\\) slow")), lines[1])
		assertTrue(lines[2].matches(Regex("${time.pattern}Error: failed")), lines[2])
		// The stack trace's first line is the exception's class name and message.
		assertEquals("java.lang.IllegalStateException: boom", lines[3])
		assertTrue(lines.none { it.contains("dropped") })
	}
}
