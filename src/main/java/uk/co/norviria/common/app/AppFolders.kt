package uk.co.norviria.common.app

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.createDirectories
import io.github.vinceglb.filekit.filesDir
import io.github.vinceglb.filekit.resolve
import java.nio.file.Path

/**
 * Get the folder where important files for this application should be stored.
 *
 * @param childFolder optional intermediary folders inside the settings folder (like `"children/medical"`).
 * The folder will be created if it does not already exist.
 */
fun appSettingsFolder(childFolder: String = ""): Path {
	// Fails before touching FileKit, since its directories depend on the name given to
	// configureAppName.
	if(ApplicationSettings.appName == null)
		throw IllegalArgumentException("Application name is not configured. Call ApplicationSettings.configureAppName(...) in your app before using logging/settings.")
	// An empty childFolder returns the files directory itself; otherwise the path is resolved
	// beneath it, creating every missing level.
	return (if(childFolder.isEmpty()){ FileKit.filesDir }
			else { FileKit.filesDir.resolve(childFolder) })
		.apply { createDirectories() }
		.file.toPath()
}
