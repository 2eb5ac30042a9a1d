package uk.co.norviria.common.log

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Message
import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Tag
import okio.FileSystem
import okio.Path.Companion.toPath
import okio.buffer

/**
 * Appends each formatted message to the file at the log path, rolling the file first once it
 * reaches MAX_LOG_FILE_SIZE. The configure lambda runs at once, when the writer is made.
 */
class FilesystemLogWriter(configure: (Builder) -> Unit) : LogWriter() {
	class Builder {
		internal lateinit var path: String
		internal lateinit var messageFormatter: MessageStringFormatter

		fun logPath(logPath: String) { path = logPath }

		fun formatter(formatter: MessageStringFormatter) { messageFormatter = formatter }
	}

	/**
	 * The configure lambda runs here. If it never calls logPath, reading path on the next line
	 * throws. A missing formatter fails only on the first log call.
	 */
	private val builder = Builder().apply(configure)
	private val logPath = builder.path.toPath()
	private val roller = FileSizeLogRoller(builder.path, MAX_LOG_FILE_SIZE)

	/**
	 * Keeps the size check, the roll and the append together, so concurrent calls cannot
	 * interleave lines or roll a file mid-write.
	 */
	@Synchronized
	override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
		// Rolls before the sink opens, so a full file is moved away and this line starts the new
		// one.
		roller.rollLogs(logPath, FileSystem.SYSTEM)
		FileSystem.SYSTEM.appendingSink(logPath).buffer().use { sink ->
			sink.writeUtf8(builder.messageFormatter.formatMessage(severity, Tag(tag), Message(message))).writeUtf8("\n")
			// The stack trace follows the line, as the console writer prints it.
			throwable?.let { sink.writeUtf8(it.stackTraceToString()).writeUtf8("\n") }
		}
	}

	companion object {
		/**
		 * 5 × 1024 × 1024 = 5,242,880 bytes.
		 */
		const val MAX_LOG_FILE_SIZE = 5L * 1024 * 1024
	}
}
