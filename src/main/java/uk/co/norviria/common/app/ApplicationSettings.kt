/*
 * Stores the application name and passes it to FileKit as its app id.
 */
package uk.co.norviria.common.app

import io.github.vinceglb.filekit.FileKit

object ApplicationSettings {
	var appName: String? = null

	/**
	 * Call before appSettingsFolder, which throws while appName is null.
	 */
	fun configureAppName(name: String) {
		appName = name
		//  Configure Crossplatform file directories
		FileKit.init(appId = name)
	}
}
