/*
 * Declares a class with no fields or methods.
 */
package com.torronex.hybridmobilelib.jpush;

public class MyJPushMessageReceiver {
}
