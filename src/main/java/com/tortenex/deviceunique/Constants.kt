/*
 * Holds two package-wide constants: a timeout value and the name of a data file.
 */
package com.tortenex.deviceunique

object Constants {
    const val defaultTimeout = 10000
    const val dataFileName = "com.tortenex.deviceuniquedata1207"
}
