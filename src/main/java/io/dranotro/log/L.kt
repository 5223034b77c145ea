/*
 * Writes log messages to a file in app storage and, in debug mode, also to logcat. init must run
 * first: it sets the file paths and opens an appending buffered sink. d, i, w and e all go through
 * the synchronized l(), which timestamps each line, writes it and counts writes toward a periodic
 * size check that trims the file to its tail. getLogFile and getLogContent flush under the same
 * lock before reading, and resetLogFile empties the file.
 */
package io.dranotro.log

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import okio.BufferedSink
import okio.appendingSink
import okio.buffer
import okio.sink
import okio.source

object L {
    /**
     * Only used inside the synchronized l(), so it is never called from two threads at once.
     */
    private val dateFormatter = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH)

    private var debugMode = false

    private lateinit var activeLogFile: File
    private var logStream: BufferedSink? = null

    private var writeCount = 0

    // Every 200 writes: once the log exceeds 320 KiB, keep only its last 256 KiB
    private fun checkForOverflow() {
        writeCount++
        if(writeCount < 200) return

        writeCount = 0

        // Flushing first makes length() include the buffered bytes.
        logStream?.flush()
        val len = activeLogFile.length()
        if (len >= 320 * 1024.0) {
            val t = System.currentTimeMillis()
            closeLogFile()

            if (logFileTmp.exists()) {
                logFileTmp.delete()
            }

            activeLogFile.renameTo(logFileTmp)

            try {
                // For example, a 330,000-byte file skips 67,856 bytes, leaving 262,144.
                logFileTmp.source().buffer().use { oldFile ->
                    oldFile.skip(len - 256 * 1024)

                    activeLogFile.sink().buffer().use { newFile ->
                        newFile.writeAll(oldFile)
                    }
                }
            } catch (e: IOException) {
            }

            // Copy errors are ignored, so the log may restart shorter or empty.
            logFileTmp.delete()

            openLogFile(true)

            // Runs inside l()'s reentrant lock, and this line counts toward the next 200 writes.
            d("Trimmed Log: From $len to ${activeLogFile.length()} in ${System.currentTimeMillis() - t}ms")
        }
    }

    private lateinit var logFileTmp: File

    fun init(context: Context, debugMode: Boolean) {
        activeLogFile = context.getFileStreamPath("dranotro_log.txt")

        logFileTmp = context.getFileStreamPath("dranotro_log.tmp")

        this.debugMode = debugMode

        openLogFile(true)
    }

    private fun openLogFile(append : Boolean) {
        // Does nothing if a sink is already open.
        if (logStream == null) {
            try {
                logStream = if(append) activeLogFile.appendingSink().buffer() else activeLogFile.sink().buffer()
            } catch (e: IOException) {
            }
        }
    }

    // Holds l()'s lock, so no write meets the closed stream.
    @JvmStatic
    fun resetLogFile() = synchronized(this) {
        closeLogFile()
        openLogFile(false)
    }

    private fun closeLogFile() {
        try {
            logStream?.close()
        } catch (e : Exception){
        }
        // Cleared even when close throws, so the next openLogFile makes a new sink.
        logStream = null
    }

    @JvmStatic
    fun getLogFile(): File {
        synchronized(this) { logStream?.flush() }

        return activeLogFile
    }

    fun getLogContent(): String {
        synchronized(this) { logStream?.flush() }


        // Reads outside the lock, so lines written meanwhile may be missing.
        return activeLogFile.source().buffer().use {
            val len = activeLogFile.length()

            if(len > 32 * 1024){
                // For example, 40,960 bytes skips 8,192, giving "[8192 Bytes omitted]".
                val skip = len - 32 * 1024

                it.skip(skip)

                "[${skip} Bytes omitted]\n\n${it.readUtf8()}"
            } else {
                it.readUtf8()
            }
        }
    }

    @JvmStatic
    fun d(msg : String) = l(Log.DEBUG, 'D', msg)

    @JvmStatic
    fun i(msg : String) = l(Log.INFO, 'I', msg)

    @JvmStatic
    fun w(msg : String) = l(Log.WARN, 'W', msg)

    @JvmStatic
    @JvmOverloads
    fun e(msg : String, e : Throwable? = null) = l(Log.ERROR, 'E', msg, e)

    @Synchronized
    private fun l(logLevel: Int, marker : Char, msg : String, e : Throwable? = null){
        var msg = msg
        if(e != null){
            msg += "\n" + Log.getStackTraceString(e)
        }

        if(debugMode) {
            msg.lines().forEach { l ->
                l.chunked(4000).forEach {
                    Log.println(logLevel, "dranotro", it)
                }
            }
        }

        // Stays null before init or after a failed open, so nothing reaches the file.
        val s = logStream

        if(s != null) {
            val line = String.format("%s %c %s\n", dateFormatter.format(System.currentTimeMillis()), marker, msg)
            try {
                s.write(line.toByteArray(Charsets.UTF_8))

                checkForOverflow()
            } catch (e: IOException) {
            }
        }
    }
}
