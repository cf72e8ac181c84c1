/* Stand-in for the MaxLeap IM client's error (see MLParrot). */
package com.maxleap.im;

public class ParrotException extends Exception {
}
