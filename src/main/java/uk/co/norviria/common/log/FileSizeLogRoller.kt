package uk.co.norviria.common.log

import unnamed.wD
import unnamed.wL

class FileSizeLogRoller(
	private val logPath: String,
	private val maxFileSize: Long
) : LogRoller {
	override fun rollLogs(log: wL, files: wD) {
		// A null size means there is nothing to measure, so nothing rolls.
		val fileSize = files.a(log)?.a() ?: return
		if(fileSize >= maxFileSize){
			val logFileTitle = log.c().last()
			val logFilePath = log.i()!!
			// Counts existing files whose name contains the log title, so the next archive suffix
			// follows them.
			val logFileCount = files.c(logFilePath)
								.filter { logFile -> logFile.h().contains(logFileTitle) }
								.count()
			// The log moves to logPath plus that count, e.g. three matches give "AppLog.txt.3".
			files.a(log, wL.a.a("${logPath}.${logFileCount}"))
		}
	}
}
