package uk.co.norviria.common.util

import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.listDirectoryEntries

/**
 * Zips the application's log data from the given appdata folder into a
 * single ZIP file on the Desktop.
 *
 * The resulting ZIP file is named `app_logdata_yyyyMMdd_HHmmss.zip`.
 * It contains the files in the source folder whose names contain
 * .log, .txt or .json.
 *
 * @param appDataFolder The source folder to zip.
 * @return Result containing the Path to the created ZIP file if successful.
 */
fun onZipAppdata(appDataFolder: Path): Result<Path> {
   return try {
      // Try OneDrive locations first, then fallback to local Desktop.
      val desktopDir: Path? = sequenceOf(
         System.getenv("OneDrive")?.let { Paths.get(it, "Desktop") },
         System.getenv("OneDriveCommercial")?.let { Paths.get(it, "Desktop") },
         System.getProperty("user.home")?.let { Paths.get(it, "Desktop") }
      ).filterNotNull()
         .firstOrNull { Files.isWritable(it) }
         ?: Paths.get(File.separator, "Desktop") // Root-level fallback

      // desktopDir is never null here because of the root-level fallback, so this failure branch
      // does not run; the fallback folder itself is not checked for writability.
      desktopDir?.let { onZipAppdataToFolder(appDataFolder, it) }
         ?: Result.failure(IllegalStateException("No valid desktop path found"))
   } catch (e: Exception) {
      Result.failure(e)
   }
}

/**
 * Zips the application's log data to a specific destination folder.
 *
 * @param appDataFolder The source folder to zip.
 * @param destinationFolder The folder where the ZIP file should be created.
 * @return Result containing the Path to the created ZIP file if successful.
 */
fun onZipAppdataToFolder(appDataFolder: Path, destinationFolder: Path): Result<Path> {
   return try {
      // For example, 2024-03-05 14:07:09 local time gives "20240305_140709".
      val timestamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss"))
      val zipFileName = "app_logdata_$timestamp.zip"
      val zipFilePath = destinationFolder.resolve(zipFileName)

      // An existing ZIP with the same name is overwritten; two calls within the same second
      // produce the same name.
      ZipOutputStream(FileOutputStream(zipFilePath.toFile())).use { zipOut ->
         zipDirectory(appDataFolder, appDataFolder, zipOut)
      }

      Result.success(zipFilePath)
   } catch (e: Exception) {
      Result.failure(e)
   }
}

/**
 * Adds the matching files directly inside [sourceDir] to [zipOut], with entry
 * names relative to [rootPath]. Subdirectories are not included.
 */
fun zipDirectory(rootPath: Path, sourceDir: Path, zipOut: ZipOutputStream) {
   // A missing source folder is not an error: the result is a valid but empty ZIP.
   if (!Files.exists(sourceDir)) return

   sourceDir.listDirectoryEntries()
      .filter { entry ->
         val fileName = entry.fileName.toString().lowercase()
         // This is a substring match, not an extension check: "app.log.1" and "notes.txt.bak" are
         // included too.
         fileName.contains(".log") || fileName.contains(".txt") || fileName.contains(".json")
      }
      .forEach { path ->
         if (!Files.isDirectory(path)) {
            // ZIP entry names must use '/' as the separator, so Windows backslashes are swapped;
            // with rootPath equal to sourceDir this leaves just the file name.
            val relativePath = rootPath.relativize(path).toString().replace('\\', '/')
            val entry = ZipEntry(relativePath)
            zipOut.putNextEntry(entry)
            // Each file's bytes must be written between putNextEntry and closeEntry, or they land
            // in the wrong entry.
            path.toFile().inputStream().use { it.copyTo(zipOut) }
            zipOut.closeEntry()
         }
      }
}
