/*
 * JSON-mapped version record that is read only through getters; Jackson fills the private fields
 * from the named JSON keys, and there are no setters.
 */
package com.bi.mobile.dream_http.entity.appVersion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * JSON keys not listed below are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoxVersion implements Serializable {

    /**
     * Boxed types stay null when a key is absent, so unboxing any of them needs a null check
     * first.
     */
    @JsonProperty("required")
    private Boolean required;
    @JsonProperty("iosVersion")
    private Double iosVersion;
    @JsonProperty("version")
    private Double version;
    @JsonProperty("message")
    private String message;

    public BoxVersion() {
    }

    public Double getVersion() {
        return version;
    }



    public Boolean getRequired() {
        return required;
    }



    public Double getIosVersion() {
        return iosVersion;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The message field is left out of this text.
        return "BoxVersion{" +
                "version=" + version +
                ", required=" + required +
                ", iosVersion=" + iosVersion +
                '}';
    }

}
