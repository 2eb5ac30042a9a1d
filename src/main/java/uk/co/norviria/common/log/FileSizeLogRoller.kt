/*
 * Moves a log file aside once it reaches a size limit, renaming it with a numeric suffix.
 */
package uk.co.norviria.common.log

import okio.FileSystem
import okio.Path
import okio.Path.Companion.toPath

class FileSizeLogRoller(
	private val logPath: String,
	private val maxFileSize: Long
) : LogRoller {
	override fun rollLogs(log: Path, files: FileSystem) {
		// A missing file has no metadata, so nothing is rolled.
		val fileSize = files.metadataOrNull(log)?.size ?: return
		if(fileSize >= maxFileSize){
			val logFileTitle = log.segments.last()
			val logFolderPath = log.parent!!
			// Counts every file whose name contains the log's name, including the current log.
			// With log.txt and log.txt.1 present, the count is 2 and the move target ends in .2.
			val logFileCount = files.list(logFolderPath)
								.filter { logFile -> logFile.name.contains(logFileTitle) }
								.count()
			files.atomicMove(log, "${logPath}.${logFileCount}".toPath())
		}
	}
}
