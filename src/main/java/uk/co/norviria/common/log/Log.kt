package uk.co.norviria.common.log

import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import uk.co.norviria.common.app.ApplicationSettings
import unnamed.o
import unnamed.q
import unnamed.s
import unnamed.u
import unnamed.v

/**
 * The log path is built from logFolder(), so configureAppName must run before Log is first used.
 */
object Log : o(
	q(
		u(TimestampMessageFormatter()),
		FilesystemLogWriter { builder ->
			builder.logPath("${logFolder().resolve((ApplicationSettings.appName?: "") + "AppLog.txt")}")
			builder.formatter(TimestampMessageFormatter())
		},
		minSeverity = v.Info,
	),
	"",
){
	private class TimestampMessageFormatter() : s{
		/**
		 * SimpleDateFormat is not thread-safe and this instance is shared by every call on the
		 * formatter.
		 */
		private val sdf = SimpleDateFormat("HH:mm:ss.SSS ")
		override fun formatMessage(severity: v?, tag: String?, message: String): String {

			// Output looks like "12:03:45.120 " then severity, then the tag if non-empty, then the
			// message.
			return buildString {
				append(sdf.format(Date.from(Instant.now())))
				severity?.let { append(formatSeverity(it)).append(" ") }
				if (!tag.isNullOrEmpty()) {
					append(formatTag(tag)).append(" ")
				}
				append(message)
			}
		}
	}
}

// Writes a few sample messages at different severities
fun main() {
	// Each level check mirrors the filter, skipping processLog for messages below the configured
	// minimum.
	if (Log.config.a() <= v.Error) Log.processLog(v.Error, Log.tag, null, "Log message-0")
	if (Log.config.a() <= v.Warn) Log.processLog(v.Warn, Log.tag, null, "Log message-1")
	if (Log.config.a() <= v.Info) Log.processLog(v.Info, Log.tag, null, "Log message-2")
	if (Log.config.a() <= v.Error) Log.processLog(v.Error, Log.tag, null, "Log message-3")
}
