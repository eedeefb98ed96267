/*
 * An empty model class with only a no-argument constructor and no state.
 */
package com.bi.mobile.models;

public class HttpModel {
    public HttpModel() {
    }
}
