package com.dorridex.network.utiles

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

object ShellUtil {

    /**
     * 命令执行结果类
     */
    class CommandResult(var exitCode: Int, var successMsg: String?, var errorMsg: String?)

    /**
     * 换行符
     */
    private val LINE_SEPARATOR = System.getProperty("line.separator")

    /**
     * 执行单条命令
     *
     * @param command 命令
     * @param isRoot  是否是ROOT命令
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(command: String, isRoot: Boolean): CommandResult {
        return runCommand(arrayOf(command), isRoot, true)
    }

    /**
     * 执行多条命令
     *
     * @param commands 命令列表
     * @param isRoot   是否是ROOT命令
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(commands: List<String?>?, isRoot: Boolean): CommandResult {
        return runCommand(commands?.toTypedArray(), isRoot, true)
    }

    /**
     * 执行多条命令
     *
     * @param commands 命令列表
     * @param isRoot   是否是ROOT命令
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(commands: Array<String?>?, isRoot: Boolean): CommandResult {
        return runCommand(commands, isRoot, true)
    }

    /**
     * 执行单条命令
     *
     * @param command    命令
     * @param isRoot     是否是ROOT命令
     * @param needOutput 是否需要输出结果
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(command: String, isRoot: Boolean, needOutput: Boolean): CommandResult {
        return runCommand(arrayOf(command), isRoot, needOutput)
    }

    /**
     * 执行多条命令
     *
     * @param commands   命令列表
     * @param isRoot     是否是ROOT命令
     * @param needOutput 是否需要输出结果
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(commands: List<String?>?, isRoot: Boolean, needOutput: Boolean): CommandResult {
        return runCommand(commands?.toTypedArray(), isRoot, needOutput)
    }

    /**
     * 执行多条命令
     *
     * @param commands   命令列表
     * @param isRoot     是否是ROOT命令
     * @param needOutput 是否需要输出结果
     * @return CommandResult
     * <ul>
     * <li> if isRoot, then the shell has root privileges</li>
     * <li> else, the shell hasn't root privileges</li>
     * </ul>
     */
    fun runCommand(commands: Array<String?>?, isRoot: Boolean, needOutput: Boolean): CommandResult {
        // A null or empty array starts no process and returns exitCode -1 with null messages.
        if (commands == null || commands.isEmpty()) {
            return CommandResult(-1, null, null)
        }
        var process: Process? = null
        var successResult: BufferedReader? = null
        var errorResult: BufferedReader? = null
        var successMsg: StringBuilder? = null
        var errorMsg: StringBuilder? = null
        var os: DataOutputStream? = null
        // Stays -1 if exec, a write or waitFor throws, because the exception is only printed.
        var exitCode = -1
        try {
            process = Runtime.getRuntime().exec(if (isRoot) "su" else "sh")
            os = DataOutputStream(process.outputStream)
            val successBytes = ByteArrayOutputStream()
            val errorBytes = ByteArrayOutputStream()
            val successDrain = drain(process.inputStream, successBytes)
            val errorDrain = drain(process.errorStream, errorBytes)
            for (command in commands) {
                // Null entries are skipped; every other command is sent as its own line.
                if (command != null) {
                    os.write(command.toByteArray())
                    os.writeBytes(LINE_SEPARATOR)
                    os.flush()
                }
            }
            // Without this "exit" line the shell keeps waiting on stdin and waitFor never returns.
            os.writeBytes("exit$LINE_SEPARATOR")
            os.flush()
            // Output streams are drained while the shell runs and parsed after it has exited.
            exitCode = process.waitFor()
            successDrain.join()
            errorDrain.join()
            if (needOutput) {
                successMsg = StringBuilder()
                errorMsg = StringBuilder()
                successResult = BufferedReader(InputStreamReader(ByteArrayInputStream(successBytes.toByteArray()), "UTF-8"))
                errorResult = BufferedReader(InputStreamReader(ByteArrayInputStream(errorBytes.toByteArray()), "UTF-8"))
                // Lines are joined with LINE_SEPARATOR and no trailing separator, so output "a"
                // then "b" gives "a\nb". With needOutput true and no output, the message is ""
                // rather than null.
                var s = successResult.readLine()
                if (s != null) {
                    successMsg.append(s)
                    while (successResult.readLine().also { s = it } != null) {
                        successMsg.append(LINE_SEPARATOR).append(s)
                    }
                }
                if (errorResult.readLine().also { s = it } != null) {
                    errorMsg.append(s)
                    while (errorResult.readLine().also { s = it } != null) {
                        errorMsg.append(LINE_SEPARATOR).append(s)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // If one close throws IOException, the closes after it are skipped.
                os?.close()
                successResult?.close()
                errorResult?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Runs on both success and failure, so the process is released even after an
            // exception.
            process?.destroy()
        }
        return CommandResult(exitCode, successMsg?.toString(), errorMsg?.toString())
    }

    fun cannotInstantiate() {
        throw UnsupportedOperationException("cannot be instantiated")
    }

    private fun drain(stream: InputStream, sink: ByteArrayOutputStream): Thread {
        val thread = Thread {
            try {
                stream.copyTo(sink)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        thread.start()
        return thread
    }

}
