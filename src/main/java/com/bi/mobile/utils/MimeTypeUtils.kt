/*
 * Maps a file path to a MIME type by testing its ending against a fixed list of extensions, and
 * returns an empty string when none match. The branches are checked top to bottom and the first
 * match wins. Each test includes the leading dot, so ".bz" does not match "a.bz2" and ".doc" does
 * not match "a.docx".
 */
package com.bi.mobile.utils

object MimeTypeUtils {
    /**
     * Matching is case sensitive and looks only at the very end of the string, so "photo.JPG",
     * "photo.png?v=1" and an empty path all give an empty string.
     */
    fun getMimeType(path: String): String {
        val mimeType = when {
            path.endsWith(".aac") -> {
                "audio/aac"
            }
            path.endsWith(".abw") -> {
                "application/x-abiword"
            }
            path.endsWith(".arc") -> {
                "application/x-freearc"
            }
            path.endsWith(".avi") -> {
                "video/x-msvideo"
            }
            path.endsWith(".azw") -> {
                "application/vnd.amazon.ebook"
            }
            path.endsWith(".bin") -> {
                "application/octet-stream"
            }
            path.endsWith(".bmp") -> {
                "image/bmp"
            }
            // Its order against ".bz2" below does not matter, because "a.bz2" does not end in
            // ".bz".
            path.endsWith(".bz") -> {
                "application/x-bzip"
            }
            path.endsWith(".bz2") -> {
                "application/x-bzip2"
            }
            path.endsWith(".csh") -> {
                "application/x-csh"
            }
            path.endsWith(".css") -> {
                "text/css"
            }
            path.endsWith(".csv") -> {
                "text/csv"
            }
            path.endsWith(".doc") -> {
                "application/msword"
            }
            // Reached for "a.docx" because the ".doc" test above fails on the trailing x.
            path.endsWith(".docx") -> {
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
            }
            path.endsWith(".eot") -> {
                "application/vnd.ms-fontobject"
            }
            path.endsWith(".epub") -> {
                "application/epub+zip"
            }
            path.endsWith(".gif") -> {
                "image/gif"
            }
            // ".htm" and ".html" share one type; the ".xhtml" guard leaves those paths to their
            // own branch further down.
            path.endsWith(".htm") || (path.endsWith(".html") && !path.endsWith(".xhtml")) -> {
                "text/html"
            }
            path.endsWith(".ico") -> {
                "image/vnd.microsoft.icon"
            }
            path.endsWith(".ics") -> {
                "text/calendar"
            }
            path.endsWith(".jar") -> {
                "application/java-archive"
            }
            // Both spellings of the JPEG extension map to the same type.
            path.endsWith(".jpeg") || path.endsWith(".jpg") -> {
                "image/jpeg"
            }
            // ".js" cannot catch "a.json" or "a.jsonld", since those end in "son" and "ld", while
            // "a.min.js" still lands here.
            path.endsWith(".js") -> {
                "text/javascript"
            }
            path.endsWith(".json") -> {
                "application/json"
            }
            path.endsWith(".jsonld") -> {
                "application/ld+json"
            }
            // ".mid" and ".midi" give different types; "song.midi" skips this test because it does
            // not end in ".mid".
            path.endsWith(".mid") -> {
                "audio/midi"
            }
            path.endsWith(".midi") -> {
                "audio/x-midi"
            }
            // ".mjs" modules get the same JavaScript type returned for ".js".
            path.endsWith(".mjs") -> {
                "text/javascript"
            }
            path.endsWith(".mp3") -> {
                "audio/mpeg"
            }
            path.endsWith(".mpeg") -> {
                "video/mpeg"
            }
            path.endsWith(".mpkg") -> {
                "application/vnd.apple.installer+xml"
            }
            path.endsWith(".odp") -> {
                "application/vnd.oasis.opendocument.presentation"
            }
            path.endsWith(".ods") -> {
                "application/vnd.oasis.opendocument.spreadsheet"
            }
            path.endsWith(".odt") -> {
                "application/vnd.oasis.opendocument.text"
            }
            path.endsWith(".oga") -> {
                "audio/ogg"
            }
            path.endsWith(".ogv") -> {
                "video/ogg"
            }
            path.endsWith(".ogx") -> {
                "application/ogg"
            }
            path.endsWith(".otf") -> {
                "font/otf"
            }
            path.endsWith(".png") -> {
                "image/png"
            }
            path.endsWith(".pdf") -> {
                "application/pdf"
            }
            path.endsWith(".ppt") -> {
                "application/vnd.ms-powerpoint"
            }
            path.endsWith(".pptx") -> {
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"
            }
            path.endsWith(".rar") -> {
                "application/x-rar-compressed"
            }
            path.endsWith(".rtf") -> {
                "application/rtf"
            }
            path.endsWith(".sh") -> {
                "application/x-sh"
            }
            path.endsWith(".svg") -> {
                "image/svg+xml"
            }
            path.endsWith(".swf") -> {
                "application/x-shockwave-flash"
            }
            path.endsWith(".tar") -> {
                "application/x-tar"
            }
            // ".tif" and ".tiff" map to one type.
            path.endsWith(".tif") || path.endsWith(".tiff") -> {
                "image/tiff"
            }
            path.endsWith(".ttf") -> {
                "font/ttf"
            }
            path.endsWith(".txt") -> {
                "text/plain"
            }
            path.endsWith(".vsd") -> {
                "application/vnd.visio"
            }
            path.endsWith(".wav") -> {
                "audio/wav"
            }
            // ".weba" gives the audio variant and ".webm" the video variant of the same webm
            // subtype.
            path.endsWith(".weba") -> {
                "audio/webm"
            }
            path.endsWith(".webm") -> {
                "video/webm"
            }
            path.endsWith(".webp") -> {
                "image/webp"
            }
            path.endsWith(".woff") -> {
                "font/woff"
            }
            // ".woff2" stays distinct from ".woff" because "font.woff2" does not end in ".woff".
            path.endsWith(".woff2") -> {
                "font/woff2"
            }
            // Only paths ending in ".xhtml" reach here, since they were kept out of the HTML
            // branch above.
            path.endsWith(".xhtml") -> {
                "application/xhtml+xml"
            }
            path.endsWith(".xls") -> {
                "application/vnd.ms-excel"
            }
            path.endsWith(".xlsx") -> {
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            }
            path.endsWith(".xml") -> {
                "text/xml"
            }
            path.endsWith(".xul") -> {
                "application/vnd.mozilla.xul+xml"
            }
            path.endsWith(".zip") -> {
                "application/zip"
            }
            // Extensions starting with a digit are listed last; their position has no effect
            // because no other suffix in the list overlaps them.
            path.endsWith(".3gp") -> {
                "video/3gpp"
            }
            path.endsWith(".3g2") -> {
                "video/3gpp2"
            }
            path.endsWith(".7z") -> {
                "application/x-7z-compressed"
            }
            else -> {
                ""
            }
        }
        // An unknown extension comes back as an empty string rather than null.
        return mimeType
    }

}
