/*
 * Tests FileSizeLogRoller directly with a tiny size limit, then tests FilesystemLogWriter rolling
 * a full log before writing its next line. A log at or over the limit is renamed to the next free
 * numbered suffix. Smaller or missing logs are left untouched.
 */
package uk.co.norviria.common.log

import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity
import java.io.RandomAccessFile
import kotlin.io.path.createTempDirectory
import kotlin.io.path.exists
import kotlin.io.path.fileSize
import kotlin.io.path.readLines
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import okio.FileSystem
import okio.Path.Companion.toOkioPath

class LogRollingTest {
	private val dir = createTempDirectory("roll")
	private val log = dir.resolve("AppLog.txt")
	/**
	 * A 10-byte limit lets short strings cross it: "0123456789" is exactly 10 bytes and rolls,
	 * while "012345678" is 9 and stays.
	 */
	private val roller = FileSizeLogRoller(log.toString(), 10)

	@Test
	fun logsAtOrOverTheSizeMoveToTheNextNumber() {
		log.writeText("0123456789")
		roller.rollLogs(log.toOkioPath(), FileSystem.SYSTEM)
		// AppLog.txt.1 now exists, so this second oversized log goes to AppLog.txt.2 rather than
		// replacing it.
		log.writeText("second log, over the size")
		roller.rollLogs(log.toOkioPath(), FileSystem.SYSTEM)

		assertFalse(log.exists())
		assertEquals("0123456789", dir.resolve("AppLog.txt.1").readText())
		assertEquals("second log, over the size", dir.resolve("AppLog.txt.2").readText())
	}

	@Test
	fun smallerOrMissingLogsStay() {
		// With no log file yet, rolling does nothing and must not throw.
		roller.rollLogs(log.toOkioPath(), FileSystem.SYSTEM)
		log.writeText("012345678")
		roller.rollLogs(log.toOkioPath(), FileSystem.SYSTEM)

		assertEquals("012345678", log.readText())
		// Only AppLog.txt is in the folder, so nothing was renamed or created.
		assertEquals(1, dir.toFile().list()!!.size)
	}

	@Test
	fun writerRollsAFullLogBeforeTheNextLine() {
		// setLength grows the file to exactly MAX_LOG_FILE_SIZE without writing text, so the
		// writer's first call has to roll it.
		RandomAccessFile(log.toFile(), "rw").use { it.setLength(FilesystemLogWriter.MAX_LOG_FILE_SIZE) }
		val writer = FilesystemLogWriter { builder ->
			builder.logPath(log.toString())
			builder.formatter(object : MessageStringFormatter {})
		}
		// With an empty tag, the default formatter writes "Warn: " and the message, with no tag
		// part.
		writer.log(Severity.Warn, "after the roll", "", null)

		assertEquals(FilesystemLogWriter.MAX_LOG_FILE_SIZE, dir.resolve("AppLog.txt.1").fileSize())
		assertEquals(listOf("Warn: after the roll"), log.readLines())
	}
}
