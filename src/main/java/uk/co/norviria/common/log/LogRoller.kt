package uk.co.norviria.common.log

import okio.FileSystem
import okio.Path

/**
 * Implementations decide when the current log file rolls.
 */
interface LogRoller {
	/**
	 * Check the current log file to see if it should be rolling over. If so, move the current logFile somewhere
	 * else to make room for a new one.
	 */
	fun rollLogs(log: Path, files: FileSystem)
}
