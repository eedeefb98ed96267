/*
 * Moves image data from a web page into the device photo gallery. getBaseFile64 runs a script in
 * whichever web views are non-null; the script fetches the URL as a blob, reads it as a data URL
 * and hands it to the page's $iaction.execute bridge with an empty file name and the given
 * mimetype. saveBase64 takes a string of that form, decodes it to a bitmap, inserts it into
 * MediaStore images, broadcasts a media scan and shows a toast with the outcome.
 */
package org.apache.cordova

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebView as SysWebView

import com.bi.mobile.utils.StringUtils
import com.bi.mobile.utils.ToastUtils
import com.tencent.smtt.sdk.WebView

class BlobFileUtils {
    companion object{
        // Loads the blob URL in the page, reads it as a data URL and hands it back through the saveBase64Image action
        @JvmStatic
        fun getBaseFile64(x5WebView: WebView?, sysWebView: SysWebView?, url: String, mimetype:String) {
            // The script reads only a 200 response; other statuses and network errors produce no
            // bridge call, so nothing is reported back.
            val javascript = ("javascript:" +
                    "  var request = new XMLHttpRequest();" +
                    "        request.open('GET', '" + url + "', true);" +
                    "        request.setRequestHeader('Content-type', 'text/plain');" +
                    "        request.responseType = 'blob';" +
                    "        request.onload = function (e) {" +
                    "            if (this.status === 200) {" +
                    "                var blobFile = this.response;" +
                    "                var reader = new FileReader();" +
                    "                reader.readAsDataURL(blobFile);" +
                    "                reader.onloadend = function() {" +
                    "                var base64data = reader.result;" +
                    "                \$iaction.execute( {method:\"saveBase64Image\",param:{base64:base64data,fileName:\"\",mimetype:\"$mimetype\"}},null,null);" +
                    "                console.log(base64data);" +
                    "                }" +
                    "             }" +
                    "        };" +
                    "        request.send();")
            // Each non-null view runs the script, so passing both views fetches the blob twice.
            x5WebView?.loadUrl(javascript)
            sysWebView?.loadUrl(javascript)
        }

        @JvmStatic
        fun saveBase64(context: Context, fileName: String, base64: String, mimetype: String): Boolean {
            var sourceFileName = fileName
            if (StringUtils.isBlank(base64)) {
                return false
            }
            // A data URL such as "data:image/png;base64,AAAA" keeps only "AAAA" after the comma,
            // while a string without a comma is decoded whole. Base64.decode throws
            // IllegalArgumentException on malformed input, and that is not caught here.
            val imageBytes = Base64.decode(
                base64.run { if (this.contains(",")) split(",")[1] else base64 },
                Base64.DEFAULT
            )
            val bitmap: Bitmap? = BitmapFactory.decodeByteArray(imageBytes,0,imageBytes.size)
            // For "image/jpeg" this gives "<current millis>.jpeg"; a mimetype without "/" gives an
            // empty name.
            val imageFileExtName = if (StringUtils.isNotBlank(mimetype) && mimetype.contains("/")) {
                "${System.currentTimeMillis()}.${mimetype.split("/")[1]}"
            } else {
                ""
            }
            // Only a blank fileName is replaced, so the empty name sent by the script gets the
            // timestamped one.
            if (!StringUtils.isNotBlank(sourceFileName)) {
                sourceFileName = imageFileExtName
            }
            // data that is no image, or an insert that fails, is not reported as saved
            val saved = if (bitmap == null) null else MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, sourceFileName, null)
            if (saved == null) {
                ToastUtils.toast(context,"图片保存失败")
                return false
            }
            // insertImage returns the new entry's content URI as a string, and the scan broadcast
            // asks the system to index that entry.
            val uri: Uri = Uri.parse(saved)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri))
            ToastUtils.toast(context,"图片已保存到相册")
            return true
        }

    }

}
