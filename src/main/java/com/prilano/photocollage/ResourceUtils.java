/*
 * Declares an empty package-private class with no members.
 */
package com.prilano.photocollage;

class ResourceUtils {

}
