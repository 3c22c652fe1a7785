/*
 * Gathers helpers for networking, host parsing, hashing, device and system-property probing,
 * wallpaper and gallery actions, native-library extraction, and collection and text utilities.
 * Host text goes through toCanonicalHost, then decodeIpv6, which may call decodeIpv4Suffix for a
 * dotted tail; 16-byte results are printed back by inet6AddressToAscii. Native-library extraction
 * ranks ABIs with getSupportedAbis and compares them through indexOfIgnoreCase, so the order of
 * that list decides which copy of a library wins. Two top-level vars hold shared state:
 * decodeOptions, created lazily by obtainDecodeOptions, and deviceId, the raw identifier cached by
 * getImei.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")
@file:JvmName("AppUtilKt")

package app.util

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import app.image.loader.AppContext
import app.image.loader.CollectionDataCallback
import app.image.loader.CollectionInfoCallback
import app.image.loader.Constants
import app.image.loader.FansUpdateCallback
import app.image.loader.LoggingCallback
import com.ads.sdk.core.common.util.AppContext as ContextHolder
import app.logging.LogUtil

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.concurrent.Task
import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner

import okio.Buffer
import okio.BufferedSink
import okio.BufferedSource
import okio.SegmentedByteString
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.IDN
import java.net.InetAddress
import java.net.Socket
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Comparator
import java.util.Enumeration
import java.util.HashMap
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

import kotlin.sequences.TransformingSequence

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * One options object shared by every caller of obtainDecodeOptions, so a change one caller makes
 * to it is seen by all later decodes.
 */
@JvmField
var decodeOptions: BitmapFactory.Options? = null

// Cached IMEI of the device
@JvmField
var deviceId: String? = null

/**
 * System property that isMiuiRom reads through getprop; any non-empty value counts as a match.
 */
private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"

/**
 * Builds a new ArrayList that keeps the non-null arguments in their order, so nonNullListOf("a",
 * null, "b") gives [a, b] and all-null input gives an empty list.
 */
fun <T> nonNullListOf(vararg elements: T): List<T> {
    val list = ArrayList<T>()
    for (element in elements) {
        if (element != null) {
            list.add(element)
        }
    }
    return list
}

/**
 * Always encodes as UTF-8, whatever the platform default charset is.
 */
fun String.asUtf8ToByteArray(): ByteArray {
    return toByteArray(Charsets.UTF_8)
}

/**
 * Posts the address as the "mail" form field and returns at once; the response is handled later on
 * an OkHttp thread by LoggingCallback.
 */
fun sendMailRequest(email: String) {
    // The lazy delegate is local to this call, so every call builds its own client, with a 10 s
    // connect timeout and a 20 s read timeout.
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .apply {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
            }
        builder.build()
    }
    // form 表单方式
    val formBody = FormBody.Builder()
        .add("mail", email)
        .build()
    val request = Request.Builder()
        .apply {
            url(Constants.MAIL_URL)
            post(formBody)
        }
        .build()

    // 获取返回值
    client.newCall(request).enqueue(LoggingCallback())
}
/**
 * Hashes the string's bytes in the platform default charset and gives 32 lowercase hex characters.
 * Each byte is padded to two digits, so 0x0A becomes "0a" and not "a".
 */
fun String.md5(): String {
    try {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(this.toByteArray(Charset.defaultCharset()))
        val digest = messageDigest.digest()
        val sb = StringBuilder()
        for (b in digest) {
            val hexString = Integer.toHexString(b.toInt() and 0xFF)
            if (hexString.length == 1) {
                sb.append('0')
            }
            sb.append(hexString)
        }
        return sb.toString()
    } catch (e: NoSuchAlgorithmException) {
        // If MD5 is not available, the decimal hashCode is returned, which is shorter than a
        // 32-character digest and not comparable to one.
        return this.hashCode().toString()
    }
}
/**
 * What is kept under "password" instead of the password itself: a salted PBKDF2 digest of it, the
 * account being the salt.
 */
fun passwordDigest(account: String?, password: String?): String {
    // Runs PBKDF2 for 10000 iterations and produces 256 bits; a null password is treated as having
    // no characters.
    val spec = PBEKeySpec(password.orEmpty().toCharArray(), "mxbz:$account".toByteArray(Charsets.UTF_8), 10000, 256)
    // The key is read as a positive BigInteger and zero-padded to 64 lowercase hex digits, so
    // leading zero bytes still give a fixed-length result.
    return String.format("%064x", BigInteger(1, SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded))
}
/**
 * Answers the lowercase ASCII form of a host, or null when it is not valid. Text containing ':' is
 * parsed as IPv6, with or without square brackets. Other text goes through IDN conversion and a
 * character check.
 */
fun String.toCanonicalHost(): String? {
    val host = if (contains(":")) { // 如果包含：意味着是个ipv6地址的格式
        val inetAddress = if (startsWith("[") && endsWith("]")) {
            decodeIpv6(this, 1, length - 1) // 去掉[]部分，只保留地址部分
        } else {
            decodeIpv6(this, 0, length)
        }
        //或者上述方法失败，返回null
        inetAddress?.let {
            val address = it.address
            // A 16-byte address is printed in compressed form, so "[0:0:0:0:0:0:0:1]" becomes
            // "::1".
            if (address.size == 16) return@let inet6AddressToAscii(address) // ipv6
            if (address.size == 4) return@let it.hostAddress // 返回ipv4的host地址
            throw AssertionError("Invalid IPv6 address: '$this'")
        }

    } else {
        try {
            // IDN.toASCII turns non-ASCII labels into their ASCII form and throws
            // IllegalArgumentException for invalid input; that case yields null below.
            val result = IDN.toASCII(this).lowercase(Locale.US)
            if (result.isEmpty()) return null
            // Reject control characters, non-ASCII characters and characters not allowed in hosts.
            var invalid = false
            for (c in result) {
                // Rejects control characters, DEL and anything non-ASCII, plus the URL-reserved
                // characters in the literal, so "a b" or "host:80" gives null.
                if (c <= '\u001f' || c >= '\u007f' || " #%/:?@[\\]".indexOf(c) != -1) {
                    invalid = true
                    break
                }
            }
            if (invalid) null else result
        } catch (e: IllegalArgumentException) {
            null
        }
    }
    return host
}

/**
 * Prints a 16-byte address as colon-separated hex groups. The single longest run of zero bytes is
 * replaced by "::", but only if it spans at least two groups (4 bytes).
 */
private fun inet6AddressToAscii(address: ByteArray): String {
    // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
    var longestRunOffset = -1
    var longestRunLength = 0
    var i = 0
    while (i < address.size) {
        val currentRunOffset = i
        // Walks two bytes at a time while both bytes of a group are zero. The run length is
        // measured in bytes.
        while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
            i += 2
        }
        val currentRunLength = i - currentRunOffset
        // The run is strictly longer, so when two runs tie the first one is compressed. A lone
        // zero group stays as "0".
        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
            longestRunOffset = currentRunOffset
            longestRunLength = currentRunLength
        }
        i += 2
    }

    val result = Buffer()
    i = 0
    while (i < address.size) {
        // Trace of ::1 (fifteen zero bytes, then 1): the run is at offset 0 with length 14, so ':'
        // is written and i jumps to 14. The last group then writes ":1", giving "::1".
        if (i == longestRunOffset) {
            result.writeByte(':'.code)
            i += longestRunLength
            // A run reaching the end needs a second colon, so 1:: prints as "1::" and not "1:".
            if (i == 16) result.writeByte(':'.code)
        } else {
            if (i > 0) result.writeByte(':'.code)
            // Joins the two bytes into an unsigned 16-bit value; hex is written without leading
            // zeros, so 0x00 0x0A prints as "a".
            val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
            result.writeHexadecimalUnsignedLong(group.toLong())
            i += 2
        }
    }
    return result.readUtf8()
}

/**
 * Copies the array into a new ArrayList, so later writes to the array do not show in the returned
 * list.
 */
fun <T> Array<T>.toMutableList(): List<T> {
    return ArrayList<T>(this.asList())
}
/**
 * Gives the lowercase MD5 hex of the device identifier, or "" when none can be read. The raw
 * identifier is cached in deviceId after the first successful read.
 */
fun Context?.getImei(): String {
    // The TelephonyManager lookup is retried on every call until it gives a non-empty value. A
    // null receiver throws inside the try, and that failure is only logged.
    if (TextUtils.isEmpty(deviceId)) {
        try {
            deviceId = (this!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).getDeviceId()
        } catch (e: Exception) {
            if (LogUtil.enabled) {
                Log.w(LogUtil.tag("SysUtils"), "getIMEI failed!", e)
            }
        }
    }
    val imei = deviceId
    if (!TextUtils.isEmpty(imei)) {
        return imei.md5HexOrEmpty()
    }
    return ""

}
/**
 * Empty input becomes the shared empty list and one element becomes an immutable singleton; larger
 * lists are returned as they are, not copied.
 */
fun <T> List<T>.optimizeReadOnlyList(): List<T> {
    return when (size) {
        0 -> emptyList()
        1 -> singletonListOf(this[0])
        else -> this
    }
}
/**
 * 根据文件路径filePath 来设置壁纸(不同的手机展示方式也不一样)
 *
 * @param providerAuthority fileProvider在manifest.xml文件中配置的android:authorities 值
 */
fun setWallpaperFromFile(context: Context?, filePath: String?, providerAuthority: String?) {
    var uri: Uri? = null
    // Nothing happens unless all three arguments are present.
    if (context != null && !TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(providerAuthority)) {
        // From API 24 (N) on, a content URI from FileProvider is used; older releases use a plain
        // file URI.
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(context.applicationContext, providerAuthority!!, File(filePath!!))
        else
            Uri.fromFile(File(filePath!!))
        // isHuaweiRom is checked before isMiuiRom, so a device matching both takes this branch.
        // Each vendor branch first opens that vendor's wallpaper activity. If that fails, it sets
        // the decoded file directly through WallpaperManager.
        if (isHuaweiRom()) {
            try {
                val launcherComponentName = ComponentName(
                    "com.android.gallery3d", "com.android.gallery3d.app.Wallpaper"
                )
                val intent = Intent(Intent.ACTION_VIEW)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("mimeType", "image/*")
                intent.component = launcherComponentName
                context.startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // Direct fallback: decodes the file and installs it with no crop screen; only
                    // IOException from setBitmap is caught here.
                    WallpaperManager.getInstance(context.applicationContext)
                        .setBitmap(BitmapFactory.decodeFile(filePath))
                    return
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
        } else if (isMiuiRom()) {
            try {
                val launcherComponentName = ComponentName(
                    "com.android.thememanager",
                    "com.android.thememanager.activity.WallpaperDetailActivity"
                )
                val intent = Intent("miui.intent.action.START_WALLPAPER_DETAIL")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("mimeType", "image/*")
                intent.component = launcherComponentName
                context.startActivity(intent)
                return
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    WallpaperManager.getInstance(context.applicationContext)
                        .setBitmap(BitmapFactory.decodeFile(filePath))
                    return
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
        } else {
            // On other devices the system crop-and-set screen is opened. NEW_TASK is added because
            // the activity is started from the application context.
            try {
                val intent = WallpaperManager.getInstance(context.applicationContext)
                    .getCropAndSetWallpaperIntent(uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.applicationContext.startActivity(intent)
                return
            } catch (e2: IllegalArgumentException) {
                try {
                    // When the crop intent is rejected with IllegalArgumentException, the image is
                    // read back through the content resolver and set directly. A null bitmap
                    // leaves the wallpaper unchanged.
                    val b = MediaStore.Images.Media.getBitmap(context.applicationContext.contentResolver, uri)
                    if (null != b) {
                        WallpaperManager.getInstance(context.applicationContext).setBitmap(b)
                    }
                    return
                } catch (e3: IOException) {
                    e3.printStackTrace()
                }
            }
        }
    }
}
/**
 * Builds an ABI list in preference order: the app's primaryCpuAbi, read through reflection, then
 * ro.product.cpu.abi, ro.product.cpu.abi2 and each entry of ro.product.cpu.abilist. The list may
 * hold duplicates, since indexOfIgnoreCase only uses the first match.
 */
fun Context?.getSupportedAbis(): List<String> {
    val list: MutableList<String> = ArrayList()
    var primaryCpuAbi: String? = null
    // Any failure, including a null receiver, is swallowed, and the list simply starts from the
    // system properties.
    try {
        val applicationInfo = this!!.applicationInfo
        val field = Class.forName("android.content.pm.ApplicationInfo")
            .getDeclaredField("primaryCpuAbi")
        field.setAccessible(true)
        primaryCpuAbi = field.get(applicationInfo) as String?
    } catch (e: Throwable) {
    }
    if (!TextUtils.isEmpty(primaryCpuAbi)) {
        list.add(primaryCpuAbi!!)
    }
    val cpuAbi = getSystemProperty("ro.product.cpu.abi", "")
    if (!TextUtils.isEmpty(cpuAbi)) {
        list.add(cpuAbi!!)
    }
    val cpuAbi2 = getSystemProperty("ro.product.cpu.abi2", "")
    if (!TextUtils.isEmpty(cpuAbi2)) {
        list.add(cpuAbi2!!)
    }
    val abilist = getSystemProperty("ro.product.cpu.abilist", "")
    if (!TextUtils.isEmpty(abilist)) {
        val abis = abilist!!.split(",").toTypedArray()
        for (i in abis.indices) {
            if (!TextUtils.isEmpty(abis[i])) {
                list.add(abis[i])
            }
        }
    }
    // "armeabi" always comes last, so it is both a fallback and the lowest-ranked ABI when
    // extractNativeLibs compares indexes.
    list.add("armeabi")
    return list
}
/**
 * Answers true only when the global "device_provisioned" setting reads 0; a missing setting reads
 * as 0. If the lookup throws, the device counts as provisioned and the answer is false.
 */
fun Context?.isNotProvisioned(tag: String?): Boolean {
    var provisioned = true
    try {
        provisioned = Settings.Global.getInt(this!!.contentResolver, "device_provisioned", 0) != 0
        if (!provisioned) {
            if (LogUtil.enabled) {
                Log.w(LogUtil.tag("MIUI"), "Provisioned: $provisioned")
            }
        }
    } catch (e: Exception) {
        LogUtil.logException("MIUI", "isDeviceProvisioned exception", e)
        provisioned = true
    }
    if (!provisioned) {
        if (LogUtil.enabled) {
            Log.w(LogUtil.tag(tag), "should not access network or location, not provisioned")
        }
        return true
    }
    return false
}
/**
 * Logs at FINE level as queue name, message left-aligned and padded to 22 characters, then task
 * name, so task names line up in a column.
 */
fun log(task: Task, queue: TaskQueue, message: String) {
    TaskRunner.logger.fine("${queue.name} ${String.format("%-22s", message)}: ${task.name}")
}
fun Socket.openSource(): Source {
    return source()
}
fun <T> MutableCollection<in T>.addAllFrom(elements: Iterable<T>): Boolean {
    // A Collection goes to addAll in one call. Any other Iterable is added item by item, and the
    // result is true if at least one add changed the receiver.
    if (elements is Collection) return addAll(elements)
    var result = false
    for (item in elements) if (add(item)) result = true
    return result
}
/**
 * Appends one element: the transform is used when given; otherwise CharSequence and Char are
 * appended directly and anything else through toString().
 */
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // This check also matches null, which then goes to append(CharSequence?); Appendable
        // appends the four characters "null" for it.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}
/**
 * Compares bytesLimit bytes starting at the two offsets and stops at the first difference. It does
 * no bounds checks, so callers must ensure both ranges fit.
 */
fun rangeEquals(
    segment: ByteArray,
    segmentPos: Int,
    bytes: ByteArray,
    bytesOffset: Int,
    bytesLimit: Int
): Boolean {
    for (i in 0 until bytesLimit) {
        if (segment[i + segmentPos] != bytes[i + bytesOffset]) {
            return false
        }
    }
    return true
}
fun ByteArray.toUtf8String(): String {
    return String(this, Charsets.UTF_8)
}
fun Sink.bufferSink(): BufferedSink {
    return buffer()
}

fun Source.bufferSource(): BufferedSource {
    return buffer()
}
/**
 * With no pending error, close() failures propagate. With a pending error e, a close() failure is
 * added to e as suppressed and not thrown, so e stays the primary exception.
 */
inline fun Closeable?.closeSuppressed(e: Throwable?) = when {
        this == null -> Unit
        e == null -> close()
        else ->  try {
            close()
        } catch (closeException: Throwable) {
            e.addSuppressed(closeException)
        }
    }
/**
 * Gives the real size for a Collection; for any other Iterable it gives the caller's default,
 * which is only a sizing hint.
 */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int {
    return if (this is Collection<*>) this.size else default
}
/**
 * Produces a JPEG round trip of the image at the given quality. The input bitmap is not recycled,
 * and the caller owns both bitmaps.
 */
fun compressBitmap(image: Bitmap?, quality: Int): Bitmap? {
    if (null == image || image.width == 0 || image.height == 0) {
        return null
    }
    var bitmap = image
    val baos = ByteArrayOutputStream()
    // quality is the JPEG quality from 0 to 100. The result is a newly decoded bitmap that has
    // passed through JPEG, so alpha is not kept. A null image or one with a zero dimension gives
    // null.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
    val b = baos.toByteArray()
    bitmap = BitmapFactory.decodeByteArray(b, 0, b.size)
    return bitmap
}
/** Decodes an IPv6 address like 1111:2222:3333:4444:5555:6666:7777:8888 or ::1. */
fun decodeIpv6(input: String, pos: Int, limit: Int): InetAddress? {
    // Fills 16 bytes from input[pos, limit). Here b is the next byte index and compress is the
    // byte index just past a "::". groupOffset marks the start of the last group read so that an
    // IPv4 tail can rewind to it.
    val address = ByteArray(16)
    var b = 0
    var compress = -1
    var groupOffset = -1


    run loop@{
        var i = pos
        while (true) {
            if (i >= limit) return@loop
            // Reaching 16 bytes with input left over means too many groups, e.g. nine groups with
            // no "::".
            if (b == address.size) return null // Too many groups.

            // Read a delimiter.
            if (i + 2 <= limit && input.regionMatches(i, "::", 0, 2)) {
                // Compression "::" delimiter, which is anywhere in the input, including its prefix.
                if (compress != -1) return null // Multiple "::" delimiters.
                i += 2
                b += 2
                // "::" reserves one zero group by advancing b two bytes before compress is
                // recorded. Text like "1:2:3:4:5:6:7::" therefore still fits.
                compress = b
                if (i == limit) return@loop
            } else if (b != 0) {
                // Group separator ":" delimiter.
                if (input.regionMatches(i, ":", 0, 1)) {
                    i++
                } else if (input.regionMatches(i, ".", 0, 1)) {
                    // If we see a '.', rewind to the beginning of the previous group and parse as IPv4.
                    if (!decodeIpv4Suffix(input, groupOffset, limit, address, b - 2)) return null
                    // The IPv4 tail overwrote the two bytes of the hex group that was rewound and
                    // wrote four, a net gain of two.
                    b += 2 // We rewound two bytes and then added four.
                    break
                } else {
                    return null // Wrong delimiter.
                }
            }

            // Read a group, one to four hex digits.
            var value = 0
            groupOffset = i
            while (i < limit) {
                val c = input[i]
                val hexDigit = when (c) {
                    in '0'..'9' -> c - '0'
                    in 'a'..'f' -> c - 'a' + 10
                    in 'A'..'F' -> c - 'A' + 10
                    else -> -1
                }
                if (hexDigit == -1) break
                // Accumulates hex digits; the size check below rejects groups longer than four
                // digits, so value stays within 16 bits.
                value = (value shl 4) + hexDigit
                i++
            }
            val groupLength = i - groupOffset
            if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

            // We've successfully read a group. Assign its value to our byte array.
            address[b++] = (value and 0xff00 shr 8).toByte()
            address[b++] = (value and 0xff).toByte()
        }
    }
    // All done. If compression happened, we need to move bytes to the right place in the
    // address.
    if (b != address.size) {
        if (compress == -1) return null // Address didn't have compression or enough groups.
        // Moves the groups written after "::" to the end of the array. For "1::2", b is 6 and
        // compress is 4: bytes 4..5 (the group 2) move to 14..15.
        System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
        // Clears the gap the move leaves. For "1::2" that is bytes 4 to 13, giving
        // 0001:0000:…:0002 with the reserved bytes 2..3 already zero.
        Arrays.fill(address, compress, compress + (address.size - b), 0.toByte())
    }
    // getByAddress does no name lookup for a raw byte array; an IPv4-mapped address comes back as
    // an IPv4 address.
    return InetAddress.getByAddress(address)
}

/** Decodes an IPv4 address suffix of an IPv6 address, like 1111::5555:6666:192.168.0.1. */
private fun decodeIpv4Suffix(
    input: String,
    pos: Int,
    limit: Int,
    address: ByteArray,
    addressOffset: Int
): Boolean {
    var b = addressOffset
    var i = pos

    while (i < limit) {
        if (b == address.size) return false // Too many groups.

        // Read a delimiter.
        if (b != addressOffset) {
            if (input[i] != '.') return false // Wrong delimiter.
            i++
        }

        // Read 1 or more decimal digits for a value in 0..255.
        var value = 0
        val groupOffset = i
        while (i < limit) {
            val c = input[i]
            if (c !in '0'..'9') break
            // A zero value after the first digit means the group began with '0', so "0" is
            // accepted while "01" and "00" are rejected.
            if (value == 0 && groupOffset != i) return false // Reject unnecessary leading '0's.
            value = value * 10 + (c - '0')
            if (value > 255) return false // Value out of range.
            i++
        }
        val groupLength = i - groupOffset
        if (groupLength == 0) return false // No digits.

        // We've successfully read a byte.
        address[b++] = value.toByte()
    }

    // Three groups, as in "1.2.3", fail here; a fifth group fails at the size check when the
    // address is already full.
    if (b != addressOffset + 4) return false // Too few groups. We wanted exactly four.
    return true // Success.
}

/**
 * Gives -1 for an empty list.
 */
fun <T> List<T>.lastIndex(): Int = size - 1
/**
 * Gives -1 for an empty array.
 */
fun <T> Array<out T>.lastElementIndex(): Int = size - 1
/**
 * Patterns are fixed US-English shapes, and the result always uses Locale.US whatever the device
 * locale. An unknown style constant throws IllegalArgumentException.
 */
fun createDateFormat(dateStyle: Int, timeStyle: Int): DateFormat {
    val datePattern = when (dateStyle) {
        DateFormat.FULL -> "EEEE, MMMM d, yyyy"
        DateFormat.LONG -> "MMMM d, yyyy"
        DateFormat.MEDIUM -> "MMM d, yyyy"
        DateFormat.SHORT -> "M/d/yy"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
    }

    val timePattern = when (timeStyle) {
        // FULL and LONG share one time pattern, so they differ only in the date part.
        DateFormat.FULL, DateFormat.LONG -> "h:mm:ss a z"
        DateFormat.MEDIUM -> "h:mm:ss a"
        DateFormat.SHORT -> "h:mm a"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }

    // Example: MEDIUM and SHORT give the pattern "MMM d, yyyy h:mm a".
    return SimpleDateFormat("$datePattern $timePattern", Locale.US)
}
/**
 * True only when the error has a cause and a message containing "getsockname failed"; a null
 * message counts as no match.
 */
fun AssertionError.isAndroidGetsocknameError() = (
        cause != null && message?.contains("getsockname failed") ?: false)
/**
 * Delegates to joinTo with a fresh StringBuilder. The defaults give "a, b, c", and a non-negative
 * limit cuts the output off with "...".
 */
fun <T> Sequence<T>.joinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((T) -> CharSequence)? = null
): String {
    return joinTo(StringBuilder(), separator, prefix, postfix, limit, truncated, transform).toString()
}
/**
 * Returns a lazy sequence; transform runs only as elements are iterated, and again on each
 * iteration.
 */
fun <T, R> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}
/**
 * Finds which segment holds byte pos. The first segments.size directory entries are cumulative end
 * offsets, and the search is for pos + 1.
 */
fun SegmentedByteString.segmentPos(pos: Int): Int {
    val i = Arrays.binarySearch(directory, 0, segments.size, pos + 1)
    // With segments of sizes 3 and 5 the offsets are [3, 8]. For pos 2, the value 3 is found at
    // index 0, so segment 0. For pos 3, the value 4 is missing and its insertion point 1 is
    // returned, so segment 1.
    return if (i >= 0) i else i.inv()
}
/**
 * Returns the only element, and throws if the array is empty or holds more than one.
 */
inline fun CharArray.single(): Char {
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}
fun Socket.openSink(): Sink {
    return sink()
}
/** Checks that the radix is in 2..36 and returns it. */
fun checkRadix(radix: Int): Int {
    // Both ends are inclusive, so base 2 and base 36 pass and 1 or 37 throw.
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
    return radix
}

/**
 * Gives (from - to) mod m in 0 until m, even for negative inputs: from 2, to 5, m 7 gives 2 - 5 =
 * -3, which wraps to 4.
 */
fun modularDifference(from: Int, to: Int, m: Int): Int {
    return (from.floorMod(m) - to.floorMod(m)).floorMod(m)
}
/**
 * Calculate the sampling rate
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    // Calculate the appropriate scaling ratio based on the actual and required sizes of the image
    val height = options.outHeight
    val width = options.outWidth
    // Defaults to 1, meaning no downsampling when the image already fits both limits.
    var inSampleSize = 1
    Log.e("calculateInSampleSize", "--->height:$height" + "width:$width")
    if (height > reqHeight || width > reqWidth) {
        // Solve the scaling ratio
        if (width > height) {
            // The ratio comes from the shorter side, so a 4000x3000 image with limits 1000x1000
            // gives round(3000 / 1000) = 3.
            inSampleSize = Math.round(height.toFloat() / reqHeight.toFloat())
            Log.e("calculateInSampleSize", "--->width > height,inSampleSize:$inSampleSize")
        } else {
            inSampleSize = Math.round(width.toFloat() / reqWidth.toFloat())
            Log.e("calculateInSampleSize", "--->width < height,inSampleSize:$inSampleSize")
        }
    }
    return inSampleSize
}
/**
 * 忽略大小写获取指定元素下标
 *
 * @param vList
 * @param element
 * @return -1：未找到指定元素；否则为指定元素在列表中的下标
 */
fun indexOfIgnoreCase(vList: List<String?>?, element: String?): Int {
    if (vList != null) {
        var i = 0
        while (i < vList.size) {
            // An empty or null element never matches. Otherwise the first entry equal to it
            // ignoring case wins, and a null entry in the list does not match.
            if (!TextUtils.isEmpty(element) && element.equals(vList[i], ignoreCase = true)) return i
            i++
        }
    }
    return -1
}
/**
 * Creates the shared options once and hands back the same instance on later calls; RGB_565 uses
 * two bytes per pixel instead of four.
 */
fun obtainDecodeOptions(): BitmapFactory.Options {
    if (decodeOptions == null) {
        decodeOptions = BitmapFactory.Options()
        decodeOptions!!.inPreferredConfig = Bitmap.Config.RGB_565
        // On API 19 (KITKAT) and older, every decode through these options is also halved in each
        // dimension.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            decodeOptions!!.inSampleSize = 2
        }
    }
    return decodeOptions!!
}
/**
 * Returns the receiver, or throws NullPointerException with no message when it is null.
 */
fun <T> T?.requireNonNull(): T = this ?: throw NullPointerException()
/**
 * Rounds a nanosecond count half away from zero into µs, ms or s and right-aligns it in six
 * characters. The seconds text carries a trailing space so every unit is two characters wide.
 */
fun Long.formatNanos(): String {
    val s = when {
        this <= -999_500_000 -> "${(this - 500_000_000) / 1_000_000_000} s "
        this <= -999_500 -> "${(this - 500_000) / 1_000_000} ms"
        this <= 0 -> "${(this - 500) / 1_000} \u00b5s"
        // The cut-off is 999_500 and not 1_000_000 so rounding never prints "1000 µs": 999_499
        // gives 999 µs, while 999_500 moves on and gives 1 ms.
        this < 999_500 -> "${(this + 500) / 1_000} \u00b5s"
        this < 999_500_000 -> "${(this + 500_000) / 1_000_000} ms"
        else -> "${(this + 500_000_000) / 1_000_000_000} s "
    }
    return String.format("%6s", s)
}
/**
 * Maps null to ""; other strings are returned unchanged.
 */
fun String?.nullToEmpty(): String = this ?: ""
/**
 * Reads a system property through the platform SystemProperties.get(key, default), which is
 * reached by reflection. Any failure is logged and defValue is returned.
 */
fun getSystemProperty(key: String?, defValue: String?): String? {
    var ret = defValue
    try {
        val spClass = Class.forName("android.os.SystemProperties")
        val method = spClass.getMethod("get", String::class.java, String::class.java)
        ret = method.invoke(null, key, defValue) as String?
    } catch (e: java.lang.Exception) {
        Log.e(LogUtil.tag("SystemProperties"), "get e", e)
    }
    return ret
}
/**
 * Gives the MD5 of the bytes as 32 hex digits. The %032X format zero-pads and the result is then
 * lowercased; null input or a digest failure gives "".
 */
fun md5Hex(bytes: ByteArray?): String {
    var result: String
    if (bytes != null) {
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(bytes)
            result = String.format("%1\$032X", BigInteger(1, md.digest()))
        } catch (e: Exception) {
            result = ""
        }
    } else {
        result = ""
    }
    return result.lowercase(Locale.getDefault())
}
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // The bitwise OR of offset and byteCount is negative whenever either one is. Example: size 10,
    // offset 4, byteCount 7 fails because only 6 bytes remain after the offset.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}
/**
 * 解压so库至解压文件夹
 *
 * @param path      apk路径
 * @param toDirPath 解压文件夹
 */
fun extractNativeLibs(
    context: Context?,
    path: String?,
    toDirPath: String?
) {
    // Copies each lib/<abi>/<name> entry of the archive flat into toDirPath. A separator is
    // appended to toDirPath when it lacks one. When the same library name appears under several
    // ABIs, a later entry overwrites the earlier one only if its ABI is found in the supported
    // list at a strictly earlier index, or the earlier one's ABI is not found there. For example,
    // "lib/x86/libfoo.so" gives the name libfoo.so and the ABI x86.
    var toDirPath = toDirPath
    // Opened inside the try so the finally block can close it even when reading entries fails
    // partway.
    var zipFile: ZipFile? = null
    try {
        if (toDirPath != null && !toDirPath.endsWith(File.separator)) {
            toDirPath += File.separator
        }
        // Maps each library file name to the ABI whose copy is currently on disk.
        val soMap = java.util.HashMap<String, String>()
        // The ABI ranking comes from getSupportedAbis, where a lower index means a more preferred
        // ABI and "armeabi" is always present near the end.
        val abis = context.getSupportedAbis()
        zipFile = ZipFile(path)
        val zipEntries: Enumeration<*> = zipFile.entries()
        // One 1 KB buffer is reused for every entry copied.
        val buffer = ByteArray(1024)
        while (zipEntries.hasMoreElements()) {
            val ze = zipEntries.nextElement() as ZipEntry
            LogUtil.log("ApkTools", "ze.getName() = " + ze.name)
            if (ze.name.startsWith("lib/") && !ze.isDirectory) {
                var soName = ze.name
                val destArr = soName.split("/").toTypedArray()
                if (destArr.isNotEmpty()) {
                    soName = destArr[destArr.size - 1]
                }
                var abiName = "armeabi"
                val nameArr = ze.name.split("/").toTypedArray()
                if (nameArr.size > 1) {
                    abiName = nameArr[nameArr.size - 2]
                }
                // Example with ranking [arm64-v8a, armeabi-v7a, armeabi]: an earlier armeabi copy
                // has index 2 and arm64-v8a has index 0, so the arm64-v8a copy replaces it. A copy
                // in an ABI not in the list is always skipped here.
                val preAbiName = soMap[soName]
                if (!TextUtils.isEmpty(preAbiName)) {
                    val preIndex = indexOfIgnoreCase(abis, preAbiName)
                    val nowIndex = indexOfIgnoreCase(abis, abiName)
                    if (nowIndex < 0 || (preIndex >= 0 && nowIndex >= preIndex)) {
                        continue
                    }
                }
                LogUtil.log("ApkTools", "use abi $abiName")
                soMap[soName] = abiName
                val libFile = File(toDirPath + soName)
                // Any existing file is deleted before being rewritten, so a stale library is not
                // appended to.
                if (libFile.exists()) {
                    libFile.delete()
                }
                var fos: FileOutputStream? = null
                var bis: BufferedInputStream? = null
                try {
                    fos = FileOutputStream(libFile)
                    bis = BufferedInputStream(zipFile.getInputStream(ze))
                    var read: Int
                    while (bis.read(buffer, 0, buffer.size).also { read = it } != -1) {
                        fos.write(buffer, 0, read)
                    }
                } catch (e: java.lang.Exception) {
                    // A failed copy is logged and the loop goes on to the next entry, with this
                    // name's ABI already recorded in soMap.
                    Log.e(LogUtil.tag("ApkTools"), "extractSo while e", e)
                } finally {
                    closeSafely(bis)
                    closeSafely(fos)
                }
            }
        }
    } catch (e: java.lang.Exception) {
        Log.e(LogUtil.tag("ApkTools"), "extractSo e", e)
    } finally {
        if (zipFile != null) {
            try {
                zipFile.close()
            } catch (e: java.lang.Exception) {
                Log.e(LogUtil.tag("ApkTools"), "extractSo finally close file e", e)
            }
        }
    }
}
/**
 * 文件关闭
 */
fun closeSafely(closeable: Closeable?) {
    // Close failures are logged and never rethrown, so closing in a finally block cannot hide an
    // earlier exception.
    try {
        if (closeable != null) {
            closeable.close()
        }
    } catch (e: Exception) {
        Log.e(LogUtil.tag("IOUtil"), "closeSafely e", e)
    }
}
/**
 * 删除文件夹中的内容
 */
fun deleteDirectory(folder: File?) {
    // Deletes everything inside folder, depth first, but leaves folder itself in place. A null
    // folder, or a listFiles failure, is caught by the outer try and nothing is deleted.
    try {
        if (folder!!.isDirectory) {
            for (file in folder.listFiles()) {
                if (file.isDirectory) {
                    val path = file.absolutePath

                    try {
                        val pathFile = File(path)
                        // Empties the subdirectory first, because File.delete only removes a
                        // directory that is empty.
                        deleteDirectory(File(path))
                        pathFile.delete()
                    } catch (e: Exception) {
                    }
                } else {
                    try {
                        file.delete()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    } catch (e: Exception) {
    }
}
/**
 * 接收state_code,并向handler发送消息
 *
 * @param jsonData 服务器返回的数据
 */
fun dispatchStateCode(jsonData: String?, mHandler: Handler) {
    val list = ArrayList<Any>()
    // Null input sends no message.
    if (jsonData == null) return
    try {
        // Every '=' becomes ':', in values too, so map-style text like {state_code=1} can be
        // tokenized as an object.
        val mjsonData = jsonData.replace("=", ":")
        Log.d("jsonJXdataForStateCode", "jsonStr:$mjsonData")
        //解析数据
        val jsonParser = JSONTokener(mjsonData)
        // nextValue picks the parsing path from the first token: an object goes to the state-code
        // branch and an array to the item loop.
        val jsonObj = jsonParser.nextValue()
        if (jsonObj is JSONObject) {
            Log.d("jsonJXdataForStateCode", "jsonObject:" + jsonObj.toString())
            if (jsonObj.has("state_code")) {
                val stateCode = jsonObj.getString("state_code")
                Log.d("jsonJXdataForStateCode", "state_code:$stateCode")
                if (!TextUtils.isEmpty(stateCode)) {
                    val msg: Message
                    // Each known code sends one message whose what matches it; an unknown code
                    // sends nothing. Codes "2" and "7" use literal what values instead of
                    // Constants.
                    when (stateCode) {
                        "1" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_SUCCESS
                            mHandler.sendMessage(msg)
                        }
                        "3" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_EMPTY
                            mHandler.sendMessage(msg)
                        }
                        "0" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_NONE
                            mHandler.sendMessage(msg)
                        }
                        "4" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_FAILURE
                            mHandler.sendMessage(msg)
                        }
                        "5" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_ACCOUNT_TAKEN
                            mHandler.sendMessage(msg)
                        }
                        "6" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_MAIL_TAKEN
                            mHandler.sendMessage(msg)
                        }
                        "7" -> {
                            msg = Message.obtain()
                            msg.what = 7
                            mHandler.sendMessage(msg)
                        }
                        "2" -> {
                            msg = Message.obtain()
                            msg.what = 2
                            mHandler.sendMessage(msg)
                        }
                        "8" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_MAIL_UNKNOWN
                            mHandler.sendMessage(msg)
                        }
                        "9" -> {
                            msg = Message.obtain()
                            msg.what = Constants.STATE_CHECK_CODE_VERIFIED
                            mHandler.sendMessage(msg)
                        }
                    }
                }
            }
        } else if (jsonObj is JSONArray) {
            // The array branch sends no message to the handler; it only reads and prints the
            // items.
            Log.d("login", "==我是JSONArray==")
            for (i in 0 until jsonObj.length()) {
                // A missing field in any item throws JSONException, which ends the loop and skips
                // the items after it.
                val itemJsonObj = jsonObj.getJSONObject(i)
                if (itemJsonObj.has("id")) {
                    val id = itemJsonObj.getString("id")
                    val scenicName = itemJsonObj.getString("ScenicName")
                    val scenicPrice = itemJsonObj.getDouble("ChildTicketPrice")
                    val scenicLocation = itemJsonObj.getString("ScenicLoaction")
                    val sceincScore = itemJsonObj.getDouble("ScenicScore")
                    val image1 = itemJsonObj.getString("image1")
                    if (!TextUtils.isEmpty(id)) {
                        val IBCollection: MutableMap<String, Any> = HashMap()
                        IBCollection["ScenicName"] = scenicName
                        IBCollection["ChildTicketPrice"] = scenicPrice
                        IBCollection["ScenicLoaction"] = scenicLocation
                        IBCollection["ScenicScore"] = sceincScore
                        IBCollection["image1"] = image1
                        list.add(IBCollection)
                        println("id==" + id + "scenicName==" + scenicName + "scenicPrice==" + scenicPrice
                                + "scenicLocation==" + scenicLocation + "sceincScore==" + sceincScore+ "image1=="+image1)
                    }
                }
            }
        }
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}
/**
 * 根据明星名称获取网络数据
 */
fun fetchDataByStarName(
    starName: String,
    maxIdNum: String,
    mHandler: Handler
) {
    // Posts star_name and max_id_num and returns at once; CollectionInfoCallback gets the response
    // later on an OkHttp thread, along with the handler and maxIdNum.
    Log.e("getDataByStarName", "----->starName:$starName----->maxIdNum:$maxIdNum")
    // Each call builds its own client; these timeouts are ten times those of the other request
    // helpers.
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .apply {
                connectTimeout(100, TimeUnit.SECONDS)
                readTimeout(200, TimeUnit.SECONDS)
            }
        builder.build()
    }

    // form 表单方式
    val formBody = FormBody.Builder()
        .add("star_name", starName)
        .add("max_id_num", maxIdNum)
        .build()
    val request = Request.Builder()
        .apply {
            url(Constants.IMG_SERVER_URL)
            post(formBody)
        }
        .build()

    // 获取返回值
    client.newCall(request).enqueue(CollectionInfoCallback(mHandler,maxIdNum))
}
/**
 * Posts star_name, account and location as form fields; the response goes asynchronously to
 * FansUpdateCallback.
 */
fun uploadStarInfo(starName: String, account: String,location:String) {
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .apply {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
            }
        builder.build()
    }

    // form 表单方式
    val formBody = FormBody.Builder()
        .add("star_name", starName)
        .add("account", account)
        .add("location",location)
        .build()
    val request = Request.Builder()
        .apply {
            url(Constants.COUNT_STAR_SET_NUMBER_URL)
            post(formBody)
        }
        .build()

    // 获取返回值
    client.newCall(request).enqueue(FansUpdateCallback())
}
/**
 * Throws IllegalArgumentException with no message when the expression is false.
 */
fun checkArgument(expression: Boolean) {
    if (!expression) {
        throw IllegalArgumentException()
    }
}
/**
 * Reads the static IS_ALPHA_BUILD field of miui.os.Build through reflection; a missing class or
 * field, or a null value, gives false.
 */
val isAlphaMiui: Boolean get() {
    try {
        val clazz = Class.forName("miui.os.Build")
        val field = clazz.getField("IS_ALPHA_BUILD")
        return field.get(null) as Boolean
    } catch (e: Exception) {
    }
    return false
}
/**
 * Same reflective read as isAlphaMiui, for the IS_INTERNATIONAL_BUILD field; any failure gives
 * false.
 */
val isInternationalMiui: Boolean get() {
    try {
        val clazz = Class.forName("miui.os.Build")
        val field = clazz.getField("IS_INTERNATIONAL_BUILD")
        return field.get(null) as Boolean
    } catch (e: Exception) {
    }
    return false
}
/**
 * Combines both JDK tests, so no-break spaces such as U+00A0, which are not Java whitespace, also
 * count.
 */
fun Char.isSpaceOrWhitespace() = Character.isWhitespace(this) || Character.isSpaceChar(this)
/**
 * Nullable receiver: null and zero-length text both give true.
 */
fun CharSequence?.isNullOrEmpty(): Boolean {
    return this == null || this.length == 0
}
/**
 * Reads the stream to its end in 1 KB chunks and closes it, even though this function did not open
 * it; null input gives null.
 */
@Throws(IOException::class)
fun InputStream?.readBytes(): ByteArray? {
    if (this == null) {
        return null
    }
    val baos = ByteArrayOutputStream()
    val bufferSize = 1024
    val buffer = ByteArray(bufferSize)
    var len = 0
    while (this!!.read(buffer).also { len = it } != -1) { baos.write(buffer, 0, len); }
    // Closing a ByteArrayOutputStream has no effect; its bytes stay readable.
    baos.close()
    this.close()
    return baos.toByteArray()
}
/**
 * Gives a result in 0 until other for a positive other: -3.floorMod(7) gives 4, where -3 % 7 would
 * give -3.
 */
fun Int.floorMod(other: Int): Int {
    val mod = this % other
    return if (mod < 0) mod + other else mod
}
/**
 * True only when the view is in a visible window, attached, on screen and measured. Only height is
 * compared: the visible rectangle's height must reach minShowPercentRect times measuredHeight.
 */
fun View?.isVisibleEnough(minShowPercentRect: Double) = when {
    this == null -> {
        false
    }
    windowVisibility != View.VISIBLE -> {
        false
    }
    !isAttachedToWindow -> {
        false
    }
    else -> {
        val r = Rect()
        if (!getGlobalVisibleRect(r)) {
            false
        }else{
            val w = measuredWidth
            val h = measuredHeight

            // has visible area of this view (included offset)
            when {
                h <= 0 || w <= 0 -> {
                    false
                }
                else -> {
                    // Example: with a measured height of 200 and 0.5, at least 100 pixels of
                    // height must be visible.
                    r.bottom - r.top >= h * minShowPercentRect
                }
            }
        }
    }
}
/**
 * Compares in both cases, because some characters match only after upper-casing and others only
 * after lower-casing.
 */
fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false
    if (Character.toUpperCase(this) == Character.toUpperCase(other)) return true
    return Character.toLowerCase(this) == Character.toLowerCase(other)
}
/**
 * Looks up a layout by name; 0 means not found.
 */
fun getLayoutId(id: String?): Int {
    return getResourceId("layout", id)
}

/**
 * Null or empty text gives "" instead of the digest of no bytes; other text is hashed in the
 * platform default charset.
 */
fun String?.md5HexOrEmpty(): String {
    if (TextUtils.isEmpty(this)) {
        return ""
    }
    return md5Hex(this!!.toByteArray(Charset.defaultCharset()))
}

/**
 * Gives an immutable one-element list.
 */
fun <T> singletonListOf(element: T): List<T> {
    return Collections.singletonList(element)
}

/**
 * Looks up a view id by name; 0 means not found.
 */
fun getIdResId(id: String?): Int {
    return getResourceId("id", id)
}

/**
 * Resolves a resource by type and name in the app's own package. getIdentifier answers 0 when
 * nothing matches.
 */
fun getResourceId(resourceType: String?, id: String?): Int {
    var resId = 0
    // Initializes the holder before its context is read.
    ContextHolder.ensureInit()
    val context = ContextHolder.context
    val packageName = context.packageName
    resId = context.resources.getIdentifier(id, resourceType, packageName)
    return resId
}
/**
 * 保存图片到相册中
 */
fun saveImageToGallery(imagePath:String?, filename:String?){
    var msg: String
    println("path:"+imagePath+"fileName:"+filename)
    // Missing path or name skips the gallery work and only shows the failure toast.
    if (imagePath.isNullOrEmpty() || filename.isNullOrEmpty()){
        msg = "下载失败，请稍后再试！"
    }else{
        msg = "下载成功！"
        try {
            // insertImage answers null when the picture could not be added to the gallery.
            if (MediaStore.Images.Media.insertImage(
                AppContext.getApplicationContext().contentResolver, imagePath, filename, null
            ) == null) msg = "下载失败，请稍后再试！"
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            msg = "下载失败，请稍后再试！"
        }
        //通知图库更新
        println("发送广播通知系统图库刷新数据")
        // The scan broadcast is sent after the insert whatever its outcome, and the toast is
        // always shown at the end.
        val file = File(imagePath)
        val uri = Uri.fromFile(file)
        AppContext.getApplicationContext().sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        )
    }
    showShortToast(msg)
}

/**
 * Posts account and id; CollectionDataCallback receives the response asynchronously together with
 * the handler.
 */
fun fetchCollectionByAccount(account:String,id:String,mHandler: Handler){
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .apply {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
            }
        builder.build()
    }

    // form 表单方式
    val formBody = FormBody.Builder()
        .add("account", account)
        .add("id",id)
        .build()
    val request = Request.Builder()
        .apply {
            url(Constants.IMG_COLLECTION_INFO_URL)
            post(formBody)
        }
        .build()

    // 获取返回值
    client.newCall(request).enqueue(CollectionDataCallback(mHandler))
}
/**
 * Gives an immutable one-element set.
 */
fun <T> singletonSetOf(element: T): Set<T> {
    return Collections.singleton(element)
}

/**
 * Initializes a TLS context with null key and trust managers, which selects the platform defaults.
 * Any failure gives null.
 */
fun createSslSocketFactory(): SSLSocketFactory? {
    var factory: SSLSocketFactory? = null
    try {
        val instance = SSLContext.getInstance("TLS")
        instance.init(null, null, SecureRandom())
        factory = instance.socketFactory
    } catch (e: Exception) {
    }
    return factory
}

/**
 * Returns the shared empty map.
 */
fun <K, V> emptyMapOf(): Map<K, V> {
    return emptyMap()
}

/**
 * Returns the shared empty set.
 */
fun <T> emptySetOf(): Set<T> {
    return emptySet()
}

/**
 * True when getEmuiVersion gives a non-empty value; it is called twice, so the property is read
 * twice.
 */
private fun isHuaweiRom():Boolean{
    if(!TextUtils.isEmpty(getEmuiVersion()) && getEmuiVersion() != ""){
        Log.d("RomUtil", "isHuaweiRom: true")
        return true
    }
    Log.d("RomUtil", "isHuaweiRom: false")
    return false
}

/**
 * Runs the getprop command as a child process and reads its first output line; any non-empty line
 * means a match.
 */
private fun isMiuiRom():Boolean{
    var ret: String? = null
    var reader: BufferedReader? = null
    try {
        val process = Runtime.getRuntime().exec("getprop " + KEY_MIUI_VERSION_NAME)
        reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
        // readLine gives null when the process prints nothing, and that also counts as no match.
        ret = reader.readLine()
        reader.close()
    } catch (e: IOException) {
        Log.e("RomUtil", "Unable to read sysprop $KEY_MIUI_VERSION_NAME", e)
    } finally {
        if (reader != null) {
            try {
                reader.close()
            } catch (e: IOException) {
                Log.e("RomUtil", "Exception while closing InputStream", e)
            }
        }
    }
    if(!TextUtils.isEmpty(ret)){
        Log.d("RomUtil", "isMiuiRom: true")
        return true
    }
    Log.d("RomUtil", "isMiuiRom: false")
    return false
}

/**
 * Reads ro.build.version.emui through the one-argument SystemProperties.get by reflection. A null
 * value, an empty value or any failure gives "".
 */
fun getEmuiVersion():String{
    val buildExClass = "android.os.SystemProperties"
    val property = "ro.build.version.emui"
    return try {
        @SuppressLint("PrivateApi")
        val cl = Class.forName(buildExClass)
        val declaredMethod = cl.getDeclaredMethod("get", String::class.java)
        // The method is static, so the receiver passed to invoke is ignored.
        val ret = declaredMethod.invoke(cl, property) as String?
        Log.d("RomUtil", "get EMUI version is:$ret")

        if (!TextUtils.isEmpty(ret)) {
            ret!!
        } else ""
    } catch (e: ClassNotFoundException) {
        Log.e("RomUtil", " getEmuiVersion wrong, ClassNotFoundException")
        ""
    } catch (e: LinkageError) {
        Log.e("RomUtil", " getEmuiVersion wrong, LinkageError")
        ""
    } catch (e: NoSuchMethodException) {
        Log.e("RomUtil", " getEmuiVersion wrong, NoSuchMethodException")
        ""
    } catch (e: NullPointerException) {
        Log.e("RomUtil", " getEmuiVersion wrong, NullPointerException")
        ""
    } catch (e: Exception) {
        Log.e("RomUtil", " getEmuiVersion wrong")
        ""
    }
}

/**
 * Delegates to the standard library's natural-order comparator.
 */
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    return kotlin.comparisons.naturalOrder()
}
/**
 * Short-cut to [Toast.LENGTH_LONG] for a given text to be displayed.
 *
 * @param message the text to be displayed.
 */
fun showLongToast(message: String?) {
    // A thread without a Looper hands the Toast to the main thread, so the calling thread goes on.
    if (Looper.myLooper() == null) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContext.getApplicationContext(), message, Toast.LENGTH_LONG).show()
        }
    }else{
        Toast.makeText(AppContext.getApplicationContext(), message, Toast.LENGTH_LONG).show()
    }
}
/**
 * Used to signal an index that has gone past Int.MAX_VALUE.
 */
fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")
/**
 * Short-cut to [Toast.LENGTH_SHORT] for a given text to be displayed.
 *
 * @param message the text to be displayed.
 */
fun showShortToast(message: String?) {
    // Same main-thread hand-off as showLongToast, with the short duration.
    if (Looper.myLooper() == null) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(AppContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show()
        }
    }else{
        Toast.makeText(AppContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show()
    }
}
