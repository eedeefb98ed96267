/*
 * Names two lock kinds, read and write.
 */
package org.apache.cordova.sqlite.triarc;

public enum LockType {
    read,
    write
}
