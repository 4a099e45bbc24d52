/*
 * Validates and rewrites stream URLs, creates snapshot image files, finds the display size and
 * imports M3U playlists into Stream collections. The scheme lists and the extension map are built
 * once when the object initializes and never change. parseUrl checks a URL against the supported
 * schemes, applies the RTMP and SRT rules, and splits off any credentials into a UriResult.
 * importPlaylist calls parseUrl on each URL line to decide whether to keep it. Snapshot files go
 * through the File API below Android Q and through MediaStore from Q on.
 */
package media.hiway.snaitechtv.Utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.WindowManager
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import media.hiway.snaitechtv.Models.Stream
import media.hiway.snaitechtv.R

object SettingsUtils {
    /**
     * Callers lowercase a scheme before testing it against this list, so "RTMP" and "rtmp" are
     * both accepted.
     */
    private val SUPPORTED_SCHEMES : List<String> = createSchemesList()
    val HTTP_SCHEMES : List<String> = createHttpSchemesList()
    val SLDP_SCHEMES : List<String> = listOf("sldp", "sldps", "ws", "wss")
    private val TAG = "SettingsUtils"

    const val TYPE_AUTO = 0
    const val TYPE_HLS = 1
    const val TYPE_DASH = 2
    const val TYPE_PROGRESSIVE_MEDIA = 3

    private fun createSchemesList(): List<String> {
        val schemes  = ArrayList<String>()
        schemes.add("rtmp")
        schemes.add("rtmps")
        schemes.add("sldp")
        schemes.add("sldps")
        schemes.add("ws")
        schemes.add("wss")
        schemes.add("http")
        schemes.add("https")
        schemes.add("srt")

        return Collections.unmodifiableList(schemes)
    }

    private fun createHttpSchemesList(): List<String> {
        val schemes  = ArrayList<String>()
        schemes.add("http")
        schemes.add("https")

        return Collections.unmodifiableList(schemes)
    }

    /**
     * Result of parseUrl, whose error is set on the first failed check. Fields filled before that
     * check keep their values, so an unsupported scheme leaves host set while scheme and uri stay
     * null.
     */
    class UriResult {
        var uri: String? = null
        var scheme: String? = null
        var host: String? = null
        var username: String? = null
        var password: String? = null
        var error: String? = null

        fun isRtmp(): Boolean {
            return isRtmp(scheme)
        }

        fun isSrt(): Boolean {
            return isSrt(scheme)
        }

        fun isSldp(): Boolean {
            return isSldp(scheme)
        }

        fun isHttp(): Boolean {
            return isHttp(scheme)
        }

        companion object {
            /**
             * Kotlin's nullable String.equals returns false when a null scheme is compared with a
             * non-null literal, so a null scheme is never RTMP.
             */
            fun isRtmp(scheme: String?): Boolean {
                return scheme.equals("rtmp", ignoreCase = true) || scheme.equals("rtmps", ignoreCase = true)
            }

            fun isSrt(scheme: String?): Boolean {
                return scheme.equals("srt", ignoreCase = true)
            }

            fun isSldp(scheme: String?): Boolean {
                // A null scheme stays null after the safe call, and the list does not contain
                // null, so the result is false.
                return SLDP_SCHEMES.contains(scheme?.lowercase(Locale.getDefault()))
            }

            fun isHttp(scheme: String?): Boolean {
                return HTTP_SCHEMES.contains(scheme?.lowercase(Locale.getDefault()))
            }
        }
    }

    fun parseUrl(context: Context, originalUri: String): UriResult {
        val result = UriResult()
        val uri: URI
        // The URISyntaxException message becomes the error text, and no other field is set.
        try {
            uri = URI(originalUri)
        } catch (e: URISyntaxException) {
            result.error = e.message
            return result
        }

        // java.net.URI leaves host null for URLs with no authority, and for authorities that do
        // not parse as a server host.
        val host = uri.host
        if (host == null) {
            result.error = context.getString(R.string.no_host)
            return result
        }
        result.host = host

        val scheme = uri.scheme
        val toastText : String?
        if (scheme == null) {
            result.error = context.getString(R.string.no_scheme)
            return result
        } else if (!SUPPORTED_SCHEMES.contains(scheme.lowercase(Locale.getDefault()))) {
            toastText = context.getString(R.string.unsupported_scheme)
            result.error = String.format(toastText, scheme)
            return result
        }
        result.scheme = scheme.lowercase(Locale.getDefault())


        if (result.isRtmp()) {
            val parsed: List<String> = originalUri.split("/")
            if (parsed.size < 5) {
                result.error = context.getString(R.string.no_app_stream)
                return result
            }
        }

        // URI.port is -1 when the URL has no port, so SRT URLs without an explicit port fail here.
        val port = uri.port
        if (result.isSrt() && (port <= 0)) {
            result.error = context.getString(R.string.no_port)
            return result
        }

        var uriMinusUserPass = originalUri
        if (result.isSrt()) {
            // Remove stream name for SRT
            uriMinusUserPass = "${scheme}://${host}:${port}"
        }else {
            val userPass = uri.userInfo
            if (userPass != null) {
                // the uri contains username and/or password, so we store the url without them here and
                //    store user and pass separately
                val userPassParsed: List<String> = userPass.split(":")
                if (userPassParsed.size == 2) {
                    result.username = userPassParsed[0]
                    result.password = userPassParsed[1]
                }
                val parsePos = originalUri.indexOf("@")
                if (parsePos == -1) {
                    // something wrong, leave the URL unmodified
                } else {
                    uriMinusUserPass = originalUri.substring(parsePos + 1)
                    uriMinusUserPass = "${scheme}://${uriMinusUserPass}"
                }
            }
        }

        // On success error stays null and uri holds the possibly rewritten URL.
        result.uri = uriMinusUserPass
        return result
    }

    /**
     * Returns the URL with ws and wss mapped to sldp and sldps, the original string for the other
     * supported schemes, or null when the host or scheme is missing or the scheme is unsupported.
     */
    fun toRegisteredScheme(originalUri: String): String? {
        val uri : Uri = Uri.parse(originalUri)

        val host = uri.host
        var uriWithoutScheme : String? = null
        if (host == null) {
            return null
        }

        val scheme = uri.scheme
        if (scheme == null) {
            return null
        } else if (!SUPPORTED_SCHEMES.contains(scheme.lowercase(Locale.getDefault()))) {
            return null
        }
        val lowercaseScheme = scheme.lowercase(Locale.getDefault())

        var registeredScheme = originalUri
        // ws: and wss: are mapped to their sldp: and sldps: counterparts
        if (lowercaseScheme == "ws") {
            // Use the sldp scheme instead
            val parsePos = originalUri.indexOf("://")
            registeredScheme = if (parsePos != -1) {
                uriWithoutScheme = originalUri.substring(parsePos)
                "sldp${uriWithoutScheme}"
            } else { originalUri }
        }
        if (lowercaseScheme == "wss") {
            // Use the sldps scheme instead
            val parsePos = originalUri.indexOf("://")
            registeredScheme = if (parsePos != -1) {
                uriWithoutScheme = originalUri.substring(parsePos)
                "sldps${uriWithoutScheme}"
            } else { originalUri }
        }

        return registeredScheme
    }

    // Snapshot related
    // Folder name for storing snapshots.
    const val folder = "SLDP"

    // Mapping between Bitmap compression format & image extension.
    private val EXT_MAP = createExtMap()
    private fun createExtMap(): Map<Bitmap.CompressFormat, String> {
        val extMap = HashMap<Bitmap.CompressFormat, String>()
        extMap[Bitmap.CompressFormat.JPEG] = ".jpg"
        extMap[Bitmap.CompressFormat.PNG] = ".png"
        extMap[Bitmap.CompressFormat.WEBP] = ".webp"

        return Collections.unmodifiableMap(extMap)
    }

    /**
     * Returns output stream from a newly created image file.
     *
     * @param ctx Application context
     * @param format File format, i.e., PNG, JPG, WEBP...
     * @param fileUriOut If not null, saved file URI will be returned through it. If the file fails
     * to open, this is not updated.
     * @return output stream of the new file. If the file fails to open, null is returned.
     */
    fun newImageFile(
        ctx: Context, format: Bitmap.CompressFormat, fileUriOut: StringBuilder?)
    :OutputStream? {

        // fileUriOut receives an absolute file path below Q, but a content URI string from Q on,
        // so callers must handle both forms.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Save directly at the base folder on external storage for lower API versions.
                val directory = getDirectory()

                // A null directory, meaning external storage is not mounted, falls through to the
                // null return.
                if (directory != null) {
                    val imageFile = File(directory, createImageFilename(format))
                    if (fileUriOut != null) {
                        fileUriOut.append(imageFile.absolutePath)
                    }
                    return FileOutputStream(imageFile)
                }
            } else {
                // Do this for API level 29+ to comply with scoped storage rules
                val resolver = ctx.contentResolver
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, createImageFilename(format))
                values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + "/" + folder)
                // MediaStore keeps a pending item hidden from other apps until IS_PENDING is set
                // back to 0, and this method never clears it.
                values.put(MediaStore.Images.Media.IS_PENDING, 1)
                val contentImageUri =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

                if (contentImageUri != null) {
                    if (fileUriOut != null) {
                        fileUriOut.append(contentImageUri.toString())
                    }

                    // Only FileNotFoundException is caught, so other exceptions from insert or
                    // openOutputStream reach the caller.
                    return resolver.openOutputStream(contentImageUri)
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e(SettingsUtils.TAG, "Failed to open file ")
        }

        return null
    }

    /**
     * Returns the DCIM subfolder, or null when storage is not mounted. The result of mkdirs is
     * ignored, so the returned folder may still not exist.
     */
    fun getDirectory(): File? {
        var folderPath: File? = null
        if (isExternalStorageWritable()) {
            folderPath = File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM),
                folder
            )
            if (!folderPath.exists()) {
                folderPath.mkdirs()
            }
        }

        return folderPath
    }

    /* Checks if external storage is available for read and write */
    fun isExternalStorageWritable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun createImageFilename(format: Bitmap.CompressFormat): String {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            .format(Date())

        // The name is "IMG_", an eight-digit date, "_", a six-digit time and the extension. Two
        // calls in the same second give the same name.
        return "IMG_$timeStamp" + EXT_MAP[format].toString()
    }

    // System properties for fetching device display size.
    private fun getSystemPropertiesClass(): Class<*>? {
        var c : Class<*>?
        try {
            // SystemProperties is a hidden platform class, so it is looked up by reflection and
            // the lookup yields null when the class is absent.
            c = Class.forName("android.os.SystemProperties")
        } catch (ignored: ClassNotFoundException) {
            c = null
        }
        return c
    }

    private fun getSystemProperty(name: String): String? {
        var prop : String?
        try {
            val c = getSystemPropertiesClass()
            // The static "get" is invoked with a null receiver. A null class makes "!!" throw, and
            // that exception is caught below, so the result is null.
            prop = c!!.getMethod("get", String::class.java).invoke(null, name) as String
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read system property $name", e)
            prop = null
        }

        return prop
    }

    fun getDisplaySize(context: Context): Point {
        // The property holding the display size is read under a different key from API 28 on.
        val sysDisplaySizeKey = if (Util.SDK_INT < 28)
            "sys.display-size"
        else
            "vendor.display-size"
        val displaySize = Point()
        var displaySizeStr = getSystemProperty(sysDisplaySizeKey)

        if (displaySizeStr != null && displaySizeStr.isNotEmpty()) {
            try {
                displaySizeStr = displaySizeStr.trim { it <= ' ' }
                // A value such as "3840x2160" splits into two parts and gives x=3840 and y=2160.
                // Any other shape, or a zero or negative size, falls through to the fallback.
                val displayDimensions = displaySizeStr.split("x")
                if (displayDimensions.size == 2) {
                    // Format is correct.
                    displaySize.x = displayDimensions[0].toInt()
                    displaySize.y = displayDimensions[1].toInt()
                    if (displaySize.x > 0 && displaySize.y > 0) {
                        return displaySize
                    }
                }
            } catch (ex : NumberFormatException) {}
            // displaySize may hold partly parsed numbers at this point, and the fallback below
            // overwrites them.
            Log.e(TAG, "Failed to parse display size: $displaySize")
        }

        // Fall back reading physical size
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay

        // From API 23 the display mode's physical size is used. API 17 to 22 uses getRealSize, and
        // older versions use getSize.
        if (Util.SDK_INT >= 23) {
            val mode = display.mode
            displaySize.x = mode.physicalWidth
            displaySize.y = mode.physicalHeight
        } else if (Util.SDK_INT >= 17) {
            display.getRealSize(displaySize)
        } else {
            display.getSize(displaySize)
        }

        return displaySize
    }

    // Fetch streams: each one read is added to streams, and the count of them is returned
    fun importPlaylist(playlistUri: Uri?, ctx: Context, streams: MutableCollection<Stream>): Int {
        var importedCount = 0
        try {
            // A null playlistUri throws a NullPointerException, which is not caught here. A null
            // descriptor returns 0.
            val pfd = ctx.contentResolver.openFileDescriptor(playlistUri!!, "r") ?: return importedCount
            val fileDescriptor = pfd.fileDescriptor
            val fis = FileInputStream(fileDescriptor)
            val reader = BufferedReader(InputStreamReader(fis))

            var line: String? = null

            // Skip leading empty lines and look for the '#EXTM3U' mark.
            do {
                line = reader.readLine()
                if (line != null) {
                    line = line.trim { it <= ' ' }
                }
            } while (line != null && line.isEmpty())
            // The first non-blank line must start with "#EXTM3U", or nothing is imported.
            if (line == null || !line.startsWith("#EXTM3U")) {
                // This is not a playlist. Fail to load the streams.
                fis.close()
                return importedCount
            }
            var curTrackName = ""
            while (reader.readLine().also { line = it } != null) {
                line = line?.trim { it <= ' ' }
                // The track name is the text after the last comma, so "#EXTINF:-1,My Channel"
                // gives "My Channel".
                if (line!!.startsWith("#EXTINF")) {
                    val i = line!!.lastIndexOf(',')
                    if (i > 0) {
                        val name = line!!.substring(i + 1)
                        curTrackName = name.trim { it <= ' ' }
                    }
                } else if (line!!.isNotEmpty()) {
                    // Other directive lines are skipped without clearing a pending #EXTINF name.
                    if (line!!.startsWith("#")) {
                        continue
                    }
                    // parseUrl only decides whether to keep the line. The stored uri is the raw
                    // line, with any credentials still in it.
                    val urlResult = parseUrl(ctx, line!!)
                    val url = urlResult.uri
                    if (url != null) {
                        val newStream = Stream()
                        // With no preceding #EXTINF name, the URL itself becomes the stream name.
                        if (curTrackName.isEmpty()) {
                            curTrackName = line!!
                        }
                        newStream.name = curTrackName
                        newStream.uri = line!!
                        streams.add(newStream)

                        importedCount++
                    }
                    // The name is cleared after each URL line, accepted or rejected, so it applies
                    // only to the next URL.
                    curTrackName = ""
                }
            }
            fis.close()
        } catch (ex: FileNotFoundException) {
            Log.e(TAG, "Failed to open file")
            // Any open or read failure returns 0, even if some streams were already added.
            return 0
        } catch (ex: IOException) {
            Log.e(TAG, "Failed to read line")
            return 0
        }
        return importedCount
    }
}
