/*
 * Downloads files with Retrofit and OkHttp on background threads and extracts zip archives.
 * normalDownloadFile sends a request, with headers if given, through a client carrying
 * DownloadInterceptor and hands the response to writeFile2DiskViaTempFile, which copies it to a
 * .temp file and renames it when done. downloadFile URL-encodes its parameters, wraps the body in
 * a ProgressResponseBody that feeds inProgress, and saves through writeFile2Disk. Both writers
 * pick the directory from BiConfig by save type or file extension and report through the same
 * DownloadListener. unZipFileWithPassWord and unZipFile use isInsideDir to refuse entries that
 * resolve outside the target directory, and unZipFile measures progress against getZipTrueSize.
 */
package com.bi.mobile.utils;

import android.util.Log;

import com.bi.mobile.http.api.download.ProgressListener;
import com.bi.mobile.http.api.download.ProgressResponseBody;
import com.bi.mobile.http.i.IHttpService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.tools.zip.ZipEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 功能描述：文件下载和解压工具类
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    //下载
    public static void normalDownloadFile(final String url, final String fileName, final DownloadListener downloadListener) {
        // Passes null headers, which selects the header-less service call below.
        normalDownloadFile(url, fileName, null, downloadListener);
    }

    public static void normalDownloadFile(final String url, final String fileName, final Map<String, String> header, final DownloadListener downloadListener) {
        // All setup runs on a fresh thread, and every call builds its own Retrofit instance,
        // OkHttp client and executor, so nothing is shared between downloads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Used as Retrofit's callbackExecutor, so onResponse and onFailure run on this
                // single worker thread instead of Retrofit's default callback executor.
                final ExecutorService executor = Executors.newFixedThreadPool(1);

                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BiConfig.getInstance().getBaseUrl());
                DownloadInterceptor interceptor = new DownloadInterceptor(downloadListener);
                // 60-second read and connect timeouts, far shorter than the 3600 seconds used in
                // downloadFile.
                OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(interceptor).readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();
                builder.client(httpClient).callbackExecutor(executor);
                Retrofit retrofit = builder.build();
                IHttpService service = retrofit.create(IHttpService.class);
                Call<ResponseBody> call;
                // A non-null map is sent as request headers; null chooses the overload without
                // them.
                if (null != header) {
                    call = service.normalDownloadFile(header, url);
                } else {
                    call = service.normalDownloadFile(url);
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        downloadListener.onStart();
                        // The copy runs on yet another thread so the callback thread is not held
                        // for the length of the transfer.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The "normal" save type sends the file to the general file
                                // directory whatever its extension.
                                writeFile2DiskViaTempFile(response, fileName, "normal", downloadListener);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        System.out.println("网络不可用");
                        if (downloadListener != null) {
                            downloadListener.onFailure("网络不可用");
                        }
                    }
                });
            }
        }).start();

    }

    //带请求参数下载，并回调下载进度
    public static void downloadFile(final String url, final Map<String, Object> requestBodyMap, final String fileName, final DownloadListener downloadListener) {

        // onStart is called on the caller's thread before any request exists, so a listener sees
        // it even if the request later fails.
        downloadListener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (requestBodyMap != null) {
                    // Values are replaced under their existing keys, which does not structurally
                    // change the map, so the keySet iteration can continue; the caller's map ends
                    // up holding encoded strings, e.g. "a b" becomes "a+b".
                    for (String key : requestBodyMap.keySet()) {
                        Object value = requestBodyMap.get(key);
                        if (value != null) {
                            try {
                                requestBodyMap.put(key, URLEncoder.encode(String.valueOf(value), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Retrofit.Builder builder = new Retrofit.Builder().baseUrl(BiConfig.getInstance().getBaseUrl());
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogHelper.d("DownloadHttpRequest", message);
                    }
                });
                // Level NONE keeps the logging interceptor silent; raising it would route request
                // and response logs through LogHelper.
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                // Timeouts of an hour allow long transfers. As a network interceptor this runs on
                // the real response and replaces its body with a ProgressResponseBody, whose
                // listener hands bytes read and total length on to inProgress.
                OkHttpClient httpClient = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).readTimeout(3600L, TimeUnit.SECONDS).connectTimeout(3600L, TimeUnit.SECONDS).writeTimeout(3600L, TimeUnit.SECONDS).addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength, boolean done) {
                                // Multiplying by 100 before dividing keeps integer precision, e.g.
                                // 512 of 2048 bytes gives 25. With no known length (0 or -1) the
                                // percent stays 0.
                                downloadListener.inProgress(contentLength > 0 ? (int) ((bytesRead * 100) / contentLength) : 0, bytesRead, contentLength);
                                Log.e("-TEST", "onProgress:" + Thread.currentThread().getName());
                            }
                        })).build();
                    }
                }).build();
                builder.client(httpClient);
                Retrofit retrofit = builder.build();
                IHttpService service = retrofit.create(IHttpService.class);

                // The encoded map is passed to the service's downloadFile call together with the
                // URL.
                Call<ResponseBody> call = service.downloadFile(url, requestBodyMap);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        Log.e("-TEST", "onResponse:" + Thread.currentThread().getName());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // saveType is null, so the directory depends only on whether the
                                // name contains ".zip" or ".apk".
                                writeFile2Disk(response, fileName, null, downloadListener);
                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // No HTTP response arrived; the listener gets a fixed message and no
                        // output file is created.
                        downloadListener.onFailure("网络错误！");
                    }
                });
            }
        }).start();
    }

    //写入（优解先写入临时文件，全部写完再保存为正式文件）
    private static void writeFile2DiskViaTempFile(Response<ResponseBody> response, final String fileName, final String saveType, final DownloadListener downloadListener) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = response.body().byteStream();

            String path = "";

            // Directory choice: save type "normal" wins; otherwise a name containing ".zip"
            // anywhere, e.g. "a.zip.bak", goes to the web directory, then one containing ".apk" to
            // the apk directory. If none match, path stays empty and the file path becomes
            // File.separator plus the name.
            if (StringUtils.isNotBlank(saveType) && saveType.equals("normal")) {
                path = BiConfig.getInstance().getFilePath();
            } else if (StringUtils.isNotBlank(fileName) && fileName.lastIndexOf(".zip") != -1) {
                path = BiConfig.getInstance().getWebFilePath();
            } else if (StringUtils.isNotBlank(fileName) && fileName.lastIndexOf(".apk") != -1) {
                path = BiConfig.getInstance().getApkFilePath();
            }

            FileUtils.createOrExistsDir(path);
            // The temporary name is the final name plus ".temp", e.g. "app.apk.temp", in the same
            // directory, so the rename below only changes the name.
            String tempPath = path + File.separator + fileName + ".temp";
            final String filePath = path + File.separator + fileName;
            // Only an existing .apk at the final name is deleted before writing; other types are
            // left as they are.
            if (filePath.lastIndexOf(".apk") != -1) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            File temporaryFile = new File(tempPath);
            File destFile = new File(filePath);
            os = new FileOutputStream(temporaryFile);
            int len = 0;
            // 4 KB copy buffer; this method reports no intermediate progress.
            byte[] buff = new byte[1024 * 4];
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            // The final name is given only after the whole stream has been copied, so an
            // interrupted download stays under the .temp name and onFinish is never reached.
            temporaryFile.renameTo(destFile);
            downloadListener.onFinish(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } catch (NullPointerException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } finally {
            // Streams are closed in finally whether the copy succeeded or not; close errors are
            // only printed.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //写入
    private static void writeFile2Disk(Response<ResponseBody> response, final String fileName, final String saveType, final DownloadListener downloadListener) {
        // Running count of bytes written, the numerator of the percent below.
        long currentLength = 0;
        OutputStream os = null;
        InputStream is = null;
        try {
            is = response.body().byteStream();
            // The declared content length; -1 when unknown, and the download then ends with the
            // stream.
            long totalLength = response.body().contentLength();
            // This is the only onProgress call, always with 0; in downloadFile, later progress
            // reaches the listener through inProgress.
            downloadListener.onProgress(0);
            String path = "";

            // Same directory rules as writeFile2DiskViaTempFile; downloadFile passes a null save
            // type, so only the extension matters.
            if (StringUtils.isNotBlank(saveType) && saveType.equals("normal")) {
                path = BiConfig.getInstance().getFilePath();
            } else if (StringUtils.isNotBlank(fileName) && fileName.lastIndexOf(".zip") != -1) {
                path = BiConfig.getInstance().getWebFilePath();
            } else if (StringUtils.isNotBlank(fileName) && fileName.lastIndexOf(".apk") != -1) {
                path = BiConfig.getInstance().getApkFilePath();
            }

            FileUtils.createOrExistsDir(path);
            String filePath = path + File.separator + fileName;
            if (filePath.lastIndexOf(".apk") != -1) {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // Unlike writeFile2DiskViaTempFile this writes straight to the final name, so a failed transfer
            // leaves a partial file there.
            File temporaryFile = new File(filePath);
            os = new FileOutputStream(temporaryFile);

            int len = 0;
            int progress = 0;
            // 1 KB buffer, so the percent is recomputed after each chunk of at most 1024 bytes.
            byte[] buff = new byte[1024];
            // An empty body finishes at once, before any bytes are copied.
            if (totalLength == 0) {
                downloadListener.onFinish(filePath);
            } else {
                while ((len = is.read(buff)) != -1) {
                    os.write(buff, 0, len);
                    currentLength += len;
                    // Long arithmetic keeps 100 * currentLength from overflowing; e.g. 1024 of
                    // 4096 bytes gives 25. Integer division reaches 100 only once currentLength is
                    // at least totalLength, which triggers onFinish.
                    progress = (int) (100 * currentLength / totalLength);
                    if (progress == 100) {
                        downloadListener.onFinish(filePath);
                    }
                }
                // With unknown length (-1) the percent is negative throughout, e.g. 100 * 500 / -1
                // = -500, so it never hits 100 and completion is reported here once the stream
                // ends.
                if (totalLength < 0) {
                    downloadListener.onFinish(filePath);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } catch (NullPointerException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } catch (IOException e) {
            e.printStackTrace();
            downloadListener.onFailure("下载失败");
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Receives unZipFile's progress, posted through the OkHttpUtils delivery executor, and a fixed
     * message when extraction fails.
     */
    public interface UnZipListener {
        void onUnZipProgress(int progress, long currentByte, long totalByte);

        void unZipFail(String message);
    }

    /**
     * Every entry is checked before extractAll, so one entry escaping unZipPath aborts the whole
     * extraction with nothing written. The password is applied only to encrypted archives, and
     * errors are printed without telling the caller.
     */
    public void unZipFileWithPassWord(String zipPath, String password, String unZipPath) {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password);
            }
            List fileHeaders = zipFile.getFileHeaders();
            if (fileHeaders != null) {
                for (Object header : fileHeaders) {
                    if (!isInsideDir(unZipPath, ((FileHeader) header).getFileName())) {
                        throw new ZipException("invalid zip entry: " + ((FileHeader) header).getFileName());
                    }
                }
            }
            zipFile.extractAll(unZipPath);
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both paths are resolved canonically, so ".." and symbolic links are followed. E.g. base
     * /data/x with entry "../y" gives /data/y, which fails; adding the separator to the prefix
     * keeps /data/xy from passing as inside /data/x.
     */
    private static boolean isInsideDir(String baseDir, String entryName) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String targetPath = new File(baseDir + "/" + entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The base directory itself counts as inside, e.g. for an entry named ".".
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    //解压缩
    public static void unZipFile(final String archive, final String unZipPath, final UnZipListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                org.apache.tools.zip.ZipFile zipFile = null;
                try {
                    // Denominator for the percent; getZipTrueSize opens the archive separately and
                    // sums the entries' declared uncompressed sizes.
                    final long total = getZipTrueSize(archive);
                    Log.e("MSG", total + "");
                    long progress = 0;
                    // Entry names are read as UTF-8, so non-ASCII file names decode correctly.
                    zipFile = new org.apache.tools.zip.ZipFile(archive, "utf-8");
                    Enumeration<ZipEntry> enumeration = zipFile.getEntries();
                    while (enumeration.hasMoreElements()) {
                        ZipEntry zipEntry = enumeration.nextElement();
                        String nextZipEntryName = zipEntry.getName();
                        // Checked per entry during extraction, so entries listed before an
                        // escaping one are already written when the IOException stops the loop.
                        if (!isInsideDir(unZipPath, nextZipEntryName)) {
                            throw new IOException("invalid zip entry: " + nextZipEntryName);
                        }
                        String zipEntryName = unZipPath + "/" + nextZipEntryName;
                        if (zipEntry.isDirectory()) {
                            File finalFile = new File(zipEntryName);
                            if (!finalFile.exists()) {
                                finalFile.mkdirs();
                            }
                        } else {
                            // zipEntryName always contains the "/" added above, so lastIndexOf
                            // finds a parent and the entry's missing parent directories are
                            // created first.
                            File fileExists = new File(zipEntryName.substring(0, zipEntryName.lastIndexOf("/")));
                            if (!fileExists.exists()) {
                                fileExists.mkdirs();
                            }
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(unZipPath + "/" + nextZipEntryName));
                            BufferedInputStream bin = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                            byte[] bytes = new byte[1024];
                            int len = bin.read(bytes);
                            while (len != -1) {
                                // progress is not reset per entry, so the percent covers the whole
                                // archive's uncompressed bytes.
                                progress += len;
                                // A final copy is needed because the Runnable captures it while
                                // progress keeps changing.
                                final long finalReadCount = progress;
                                bufferedOutputStream.write(bytes, 0, len);
                                len = bin.read(bytes);
                                // Each chunk posts a callback to the OkHttpUtils delivery
                                // executor; with total 4096 and 1024 bytes read so far the
                                // listener gets 25.
                                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onUnZipProgress((int) (100L * finalReadCount * 1.0f / total), finalReadCount, total);
                                        }
                                    }
                                });
                            }
                            bufferedOutputStream.close();
                        }
                    }
                    // Reached only when every entry was extracted without an IOException.
                    zipFile.close();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.unZipFail("解压失败");
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //计算压缩包内所有文件解压后的总大小
    public static long getZipTrueSize(String archivePath) {
        // Errors are printed and the sum reached so far is returned, 0 if the archive can't be
        // opened; an entry whose size is unknown adds -1.
        long size = 0;
        try {
            org.apache.tools.zip.ZipFile f = new org.apache.tools.zip.ZipFile(archivePath);
            Enumeration en = f.getEntries();
            while (en.hasMoreElements()) {
                size += ((ZipEntry) en.nextElement()).getSize();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return size;
    }

}
