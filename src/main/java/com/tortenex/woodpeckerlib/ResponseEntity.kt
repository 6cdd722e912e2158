/*
 * Holds a response's code and message; toString prints both for logging.
 */
package com.tortenex.woodpeckerlib

class ResponseEntity {
    var code = 0
    var message: String = ""

    override fun toString(): String {
        return "ResponseEntity(code=$code, message='$message')"
    }
}
