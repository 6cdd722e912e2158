/*
 * Computes MD5 digests of a file, a stream or a string and returns them as 32-character lowercase
 * hex strings. Missing input or a failed read gives an empty string instead of an exception.
 */
package com.tortenex.woodpeckerlib

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

object Md5Utils {
    /**
     * 文件md5
     */
    fun md5OfFile(file: File?): String? {
        // A null or nonexistent file gives an empty string. The stream opened here is closed in
        // finally, even when hashing fails.
        return if (null != file && file.exists()) {
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(file)
                md5OfStream(fis)
            } catch (e: Exception) {
                ""
            } finally {
                fis?.close()
            }
        } else ""
    }

    /**
     * 流 md5
     */
    fun md5OfStream(ins: InputStream?): String? {
        // A null stream gives an empty string. Otherwise the stream is read to its end in 100 KB
        // chunks, and closing it is left to the caller.
        if (null == ins) {
            return ""
        }
        return try {
            val bis = BufferedInputStream(ins)
            val md = MessageDigest.getInstance("MD5")
            val sb = StringBuilder(32)
            val buf = ByteArray(1024 * 100)
            var bytesRead= bis.read(buf)
            while (-1 != bytesRead) {
                md.update(buf, 0, bytesRead)
                bytesRead = bis.read(buf)
            }
            val bs = md.digest()
            for (b in bs) {
                // Adding 0x100 always yields three hex digits, and substring(1) drops the leading
                // 1 to leave a zero-padded pair: byte 0x0a becomes 266, then "10a", then "0a".
                sb.append(
                    java.lang.Integer.toString(
                        (b.toInt() and 0xff) + 0x100,
                        16
                    ).substring(1)
                )
            }
            sb.toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 按文本形式的md5值
     */
    fun md5OfText(plainText: String): String? {
        var secretBytes: ByteArray? = null
        return try {
            // Kotlin's toByteArray encodes the text as UTF-8 before hashing.
            secretBytes = MessageDigest.getInstance("MD5").digest(plainText.toByteArray())
            val md5code = StringBuffer()
            for (temp in secretBytes) {
                // Adding 256 to a negative byte maps it into 128..255, which always has two hex
                // digits. Non-negative bytes below 16 get a leading zero, so byte 5 becomes "05".
                if (temp < 0) {
                    md5code.append(Integer.toHexString(256 + temp))
                    continue
                }
                if (temp < 16) {
                    md5code.append("0")
                }
                md5code.append(Integer.toHexString(temp.toInt()))
            }
            md5code.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
