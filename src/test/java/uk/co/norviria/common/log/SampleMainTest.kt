/*
 * Runs the sample main and checks the last four lines of SampleAppLog.txt with the timestamps
 * stripped.
 */
package uk.co.norviria.common.log

import kotlin.io.path.readLines
import kotlin.test.Test
import kotlin.test.assertEquals

class SampleMainTest {
	@Test
	fun sampleMainWritesItsFourLinesToTheLogFile() {
		main()
		// The file is not cleared first, so only the newest four lines are checked.
		val lines = logFolder().resolve("SampleAppLog.txt").readLines().takeLast(4)
		assertEquals(
			listOf("Error: Log message-0", "Warn: Log message-1", "Info: Log message-2", "Error: Log message-3"),
			lines.map { it.replace(Regex("""^\d\d:\d\d:\d\d\.\d\d\d """), "") },
		)
	}
}
