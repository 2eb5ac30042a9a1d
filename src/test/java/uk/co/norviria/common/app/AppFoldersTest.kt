/*
 * Checks that the settings folder cannot be resolved until an app name is set. Once it is, nested
 * folders are created under XDG_DATA_HOME/<name>, and the log folder is that same root.
 */
package uk.co.norviria.common.app

import java.nio.file.Files
import java.nio.file.Paths
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import uk.co.norviria.common.log.logFolder

class AppFoldersTest {
	@Test
	fun settingsFolderNeedsAnAppNameThenIsMadeUnderTheFilesFolder() {
		// This runs before configureAppName, because the name set below is what makes the call
		// succeed.
		val error = assertFailsWith<IllegalArgumentException> { appSettingsFolder() }
		assertTrue(error.message!!.startsWith("Application name is not configured"))

		ApplicationSettings.configureAppName("FoldersTest")
		// XDG_DATA_HOME must be set in the test environment.
		val root = Paths.get(System.getenv("XDG_DATA_HOME"), "FoldersTest")
		val medical = appSettingsFolder("children/medical")
		assertEquals(root.resolve("children/medical"), medical)
		assertTrue(Files.isDirectory(medical))
		assertEquals(root, logFolder())
		assertTrue(Files.isDirectory(root))
	}
}
