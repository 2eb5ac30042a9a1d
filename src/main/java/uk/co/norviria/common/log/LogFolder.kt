/*
 * Puts log files directly in the application's settings folder.
 */
package uk.co.norviria.common.log

import java.nio.file.Path
import uk.co.norviria.common.app.appSettingsFolder

fun logFolder(): Path = appSettingsFolder()
