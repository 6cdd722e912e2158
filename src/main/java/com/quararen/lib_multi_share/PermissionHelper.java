/*
 * Declares an empty package-private class with no members.
 */
package com.quararen.lib_multi_share;

class PermissionHelper {
}
