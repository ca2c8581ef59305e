/*
 * Declares a utility class that has no fields or methods.
 */
package com.prilano.photocollage.util;

public class DeviceUtils {
}
