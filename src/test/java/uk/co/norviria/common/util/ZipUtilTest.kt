/*
 * Tests the zip helpers, which return a Result. They put the log and settings files from an
 * appdata folder into a timestamped zip in the target folder, or on the Desktop under user.home. A
 * missing source gives an empty zip. A missing destination comes back as a failure, not a thrown
 * exception.
 */
package uk.co.norviria.common.util

import java.util.zip.ZipFile
import kotlin.io.path.createDirectories
import kotlin.io.path.createTempDirectory
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ZipUtilTest {
   private val dir = createTempDirectory("zip")
   private val appData = dir.resolve("appdata")

   /**
    * Maps each entry name to its decoded text so a whole zip can be compared with one map.
    */
   private fun entries(zip: java.nio.file.Path): Map<String, String> = ZipFile(zip.toFile()).use { file ->
      file.entries().toList().associate { it.name to file.getInputStream(it).readBytes().decodeToString() }
   }

   @Test
   fun zipsTheLogDataFilesOnly() {
      // A folder named like a log, with a log inside, checks that folders are neither zipped nor
      // searched.
      appData.resolve("archive.log").createDirectories().resolve("old.log").writeText("old")
      for (name in listOf("app.log", "AppLog.txt.1", "settings.json", "photo.png")) appData.resolve(name).writeText(name)
      val out = dir.resolve("out").createDirectories()

      val zip = onZipAppdataToFolder(appData, out).getOrThrow()

      assertEquals(out, zip.parent)
      // The name is app_logdata_, eight digits, an underscore, six digits and .zip.
      assertTrue(zip.fileName.toString().matches(Regex("""app_logdata_\d{8}_\d{6}\.zip""")))
      assertEquals(mapOf("app.log" to "app.log", "AppLog.txt.1" to "AppLog.txt.1", "settings.json" to "settings.json"), entries(zip))
   }

   @Test
   fun missingSourceGivesAnEmptyZipAndFailuresComeBackAsResults() {
      // appData is never created in this test, so the zip has no entries.
      assertEquals(emptyMap(), entries(onZipAppdataToFolder(appData, dir).getOrThrow()))
      // The destination folder does not exist, so the helper returns a failure instead of
      // throwing.
      assertTrue(onZipAppdataToFolder(appData, dir.resolve("no/such/folder")).isFailure)
   }

   @Test
   fun zipsToTheDesktopInTheHomeFolder() {
      val desktop = dir.resolve("home/Desktop").createDirectories()
      // This changes the home folder for the whole JVM, which onZipAppdata then uses to find
      // Desktop.
      System.setProperty("user.home", dir.resolve("home").toString())
      appData.createDirectories().resolve("app.log").writeText("line")

      val zip = onZipAppdata(appData).getOrThrow()

      assertEquals(desktop, zip.parent)
      assertEquals(mapOf("app.log" to "line"), entries(zip))
   }
}
