package uk.co.norviria.common.log

import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import uk.co.norviria.common.app.ApplicationSettings
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Message
import co.touchlab.kermit.MessageStringFormatter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Tag
import co.touchlab.kermit.loggerConfigInit
import co.touchlab.kermit.platformLogWriter

/**
 * The log path is built from logFolder(), so configureAppName must run before Log is first used.
 */
object Log : Logger(
	loggerConfigInit(
		platformLogWriter(TimestampMessageFormatter()),
		FilesystemLogWriter { builder ->
			builder.logPath("${logFolder().resolve((ApplicationSettings.appName?: "") + "AppLog.txt")}")
			builder.formatter(TimestampMessageFormatter())
		},
		minSeverity = Severity.Info,
	),
	"",
){
	private class TimestampMessageFormatter() : MessageStringFormatter{
		/**
		 * SimpleDateFormat is not thread-safe and this instance is shared by every call on the
		 * formatter, so it is only used under its own lock.
		 */
		private val sdf = SimpleDateFormat("HH:mm:ss.SSS ")
		override fun formatMessage(severity: Severity?, tag: Tag?, message: Message): String {

			// Output looks like "12:03:45.120 " then severity, then the tag if non-empty, then the
			// message.
			return buildString {
				append(synchronized(sdf) { sdf.format(Date.from(Instant.now())) })
				severity?.let { append(formatSeverity(it)).append(" ") }
				if (!tag?.tag.isNullOrEmpty()) {
					append(formatTag(tag)).append(" ")
				}
				append(message.message)
			}
		}
	}
}

// Writes a few sample messages at different severities
fun main() {
	ApplicationSettings.configureAppName("Sample")
	Log.e("Log message-0")
	Log.w("Log message-1")
	Log.i("Log message-2")
	Log.e("Log message-3")
}
