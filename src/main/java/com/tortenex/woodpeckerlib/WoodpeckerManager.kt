/*
 * Uploads an image file to a configured host as a multipart/form-data POST and can open
 * WoodPeckerActivity with host, user and app extras. uploadImage signs the user id, file hash and
 * timestamp, then startRequest runs on a new thread: it writes the text parts from buildFormData,
 * then the file part and closing boundary from writeMultipartFile. It reads the reply through
 * parseResponse and parseJson into a ResponseEntity for the callback. The shared host and boundary
 * fields must be set before an upload, since every request URL and part delimiter is built from
 * them.
 */
package com.tortenex.woodpeckerlib

import android.app.Activity
import android.content.Intent
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class WoodpeckerManager {
    companion object {
        const val TAG = "WoodpeckerManager"

        const val PING_URL = "https://ping.huatuo.qq.com/"

        const val KEY_HOST = "key_host"
        const val KEY_APP_NAME = "key_app_name"
        const val KEY_USER_ID = "key_user_id"

        private const val UNETENV_PATH = "/common/unetenv"


        /**
         * Puts the host, user id and app id into the intent as extras under the KEY_ constants and
         * starts the activity from the caller.
         */
        fun launch(activity: Activity, host: String, uid: String, appId: String) {
            val intent = Intent(activity, WoodPeckerActivity::class.java)
            if (host.endsWith("/"))
                intent.putExtra(KEY_HOST, host.substring(0, host.length - 1))
            else
                intent.putExtra(KEY_HOST, host)
            intent.putExtra(KEY_USER_ID, uid)
            intent.putExtra(KEY_APP_NAME, appId)
            activity.startActivity(intent)
        }


        /**
         * Collects the uid, app, timestamp and sign fields and then hands them to startRequest
         * with the file under the "img" part name, so the call returns before the network work is
         * done.
         */
        @Throws(IOException::class)
        fun uploadImage(file: File, uid: String, appId: String, back: NetCallBack?) {
            val map: HashMap<String, String> = HashMap(8)
            // Seconds since the epoch as a string: 12345678 ms gives "12345".
            val time = "" + System.currentTimeMillis() / 1000
            map["uid"] = uid
            map["app"] = appId
            map["timestamp"] = time
            // The sign is an MD5 of the uid, then the file's MD5, then the same timestamp sent
            // above, joined with no separator.
            val sign = Md5Utils.md5OfText(uid + "" + Md5Utils.md5OfFile(file) + "" + time) ?: ""
            map["sign"] = sign
            startRequest(UNETENV_PATH, map, "img", file, back)
        }

        /**
         * The callback runs on the worker thread, not on the caller's thread, and gets exactly one
         * onSuccess or onFailure per request.
         */
        private fun startRequest(path: String, params: Map<String, String>, fileKey: String, file: File, back: NetCallBack?) {
            Thread{
                // The host is joined directly to the path, so it must not end with a slash, which
                // launch also trims.
                val url = host + path
                Log.d(TAG, "request path $url")
                var os: OutputStream? = null
                try {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.connectTimeout = 15000
                    conn.doOutput = true
                    conn.doInput = true
                    conn.readTimeout = 15000
                    conn.requestMethod = "POST"
                    conn.useCaches = false
                    conn.setRequestProperty("Connection", "Keep-Alive")
                    conn.setRequestProperty("Accept-Encoding", "gzip")
                    conn.setRequestProperty("Charset", "UTF-8")
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
                    os = conn.outputStream
                    // The text fields go first, and the file part follows with the closing
                    // boundary, so this order must be kept.
                    os.write(buildFormData(params).toByteArray())
                    writeMultipartFile(fileKey, file, os)
                    // A non-200 HTTP status reports that status with a blank message. An HTTP 200
                    // still fails if the JSON code is not 200.
                    if (HttpURLConnection.HTTP_OK == conn.responseCode) {
                        val inputStream = conn.inputStream
                        val entity = parseResponse(inputStream)
                        if (entity.code == HttpURLConnection.HTTP_OK)
                            back?.onSuccess(entity)
                        else
                            back?.onFailure(entity.code, entity.message)
                    } else {
                        Log.d(TAG, "" + conn.responseCode)
                        back?.onFailure(conn.responseCode, "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.d(TAG, e.message)
                    back?.onFailure(-1, e.toString())
                } finally {
                    // Only the output stream is closed here, while the response stream is left to
                    // the connection.
                    os?.close()
                }
            }.start()
        }

        /**
         * Writes the file part header, the raw bytes in 1 KB chunks and then the final
         * "--boundary--" delimiter, so it must be the last part written.
         */
        @Throws(IOException::class)
        private fun writeMultipartFile(fileKey: String, file: File, os: OutputStream) {
            FileInputStream(file).use {
                val stringBuilder = StringBuilder()
                        .append(boundaryPrefix + boundary + CRLF)
                        .append(CONTENT_DISPOSITION + " name=\"" + fileKey + "\"; filename=\"" + file.name + "\"" + CRLF)
                        .append("Content-Type: image/png\r\n")
                        .append(CRLF)
                val ending = CRLF + boundaryPrefix + boundary + boundaryPrefix + CRLF
                os.write(stringBuilder.toString().toByteArray())
                val b = ByteArray(1024)
                var byteRead = it.read(b)
                while (byteRead != -1) {
                    os.write(b, 0, byteRead)
                    byteRead = it.read(b)
                }
                os.write(ending.toByteArray())
                os.flush()
            }
        }


        /**
         * 组装参数
         */
        private fun buildFormData(formData: Map<String, String>): String {
            // Each entry becomes one part: for "uid" to "abc" it writes the boundary line, the
            // disposition with name="uid", "Content-Length: 3", a blank line, then "abc". The
            // length counts bytes, not characters.
            val sbContent = StringBuffer()
            for ((key, value) in formData) {
                sbContent.append(boundaryPrefix)
                        .append(boundary)
                        .append(CRLF)
                        .append(CONTENT_DISPOSITION)
                        .append(" name=\"")
                        .append(key).append("\"")
                        .append(CRLF)
                        .append("Content-Length: " + value.toByteArray().size)
                        .append(CRLF)
                        .append(CRLF)
                        .append(value)
                        .append(CRLF)
            }
            Log.d(TAG, "content = $sbContent")
            return sbContent.toString()
        }

        /**
         * The lines are joined without their line breaks before JSON parsing.
         */
        private fun parseResponse(inputStream: InputStream): ResponseEntity {
            val reader = BufferedReader(InputStreamReader(inputStream))
            val sbContent = StringBuilder()
            var str = reader.readLine()
            while (str != null) {
                sbContent.append(str)
                str = reader.readLine()
            }
            Log.d(TAG, "request result $sbContent")
            return parseJson(sbContent.toString())
        }


        /**
         * Missing keys, or JSON that fails to parse, leave the ResponseEntity defaults in place.
         */
        private fun parseJson(json: String): ResponseEntity {
            var entity = ResponseEntity()
            try {
                val obj = JSONObject(json)
                if (obj.has("code"))
                    entity.code = obj.getInt("code")
                if (obj.has("message"))
                    entity.message = obj.getString("message")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return entity
        }


        /**
         * The base URL for every upload, shared by all callers of the companion.
         */
        var host: String = ""
        private const val CRLF = "\r\n"
        private const val CONTENT_DISPOSITION = "Content-Disposition: form-data;"
        /**
         * The part delimiter used both in the Content-Type header and in every part, so it must
         * not change while a request is being written.
         */
        var boundary: String = ""
        var boundaryPrefix: String = "--"
    }
}
