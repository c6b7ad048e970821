// Stand-in for Aliyun VOD upload (not served): one multipart POST of video and cover to <xd.server>/vod/upload on a background thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.bj.xd.http.ConstantUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkHttpClient client;
    private String region = "cn-shanghai";
    private boolean reportProgress = true;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
        client = new OkHttpClient();
    }

    @Override
    public void setRegion(String region) {
        this.region = region;
    }

    /** Whether onUploadProgress is reported. */
    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
        // Here the flag only switches the onUploadProgress callbacks on or off. In the Aliyun SDK,
        // the flag turns on recording of upload progress, so that an interrupted upload can
        // resume.
        reportProgress = enabled;
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, callback);
            }
        }).start();
    }

    private void upload(VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        File video = new File(info.videoPath);
        File image = new File(info.imagePath);
        final long total = video.length() + image.length();
        final long[] sent = new long[1];
        VodHttpClientConfig config = info.vodHttpClientConfig;
        OkHttpClient http = client.newBuilder()
                .connectTimeout(config.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("accessKeyId", String.valueOf(info.accessKeyId))
                .addFormDataPart("securityToken", String.valueOf(info.securityToken))
                .addFormDataPart("requestId", String.valueOf(info.requestID))
                .addFormDataPart("expiration", String.valueOf(info.expriedTime))
                .addFormDataPart("isTranscode", String.valueOf(info.isTranscode))
                .addFormDataPart("title", String.valueOf(info.svideoInfo.getTitle()))
                .addFormDataPart("desc", String.valueOf(info.svideoInfo.getDesc()))
                .addFormDataPart("cateId", String.valueOf(info.svideoInfo.getCateId()))
                .addFormDataPart("video", video.getName(), fileBody(video, info.partSize, sent, total, callback))
                .addFormDataPart("image", image.getName(), fileBody(image, info.partSize, sent, total, callback));
        // One multipart POST carries the token fields, the video details and both files to
        // /vod/upload on the host that ConstantUrl.host returns. The Aliyun SDK instead writes the
        // video and the cover to Aliyun OSS storage.
        Request request = new Request.Builder()
                .url(ConstantUrl.host("https://vod." + region + ".aliyuncs.com") + "/vod/upload")
                .post(form.build())
                .build();
        // Each retry sends both files again from their first byte, and onSTSTokenExpried is never
        // called in this stub. The Aliyun SDK resumes an upload in parts and asks for a new STS
        // token through that callback when the token expires.
        for (int attempt = 0; ; attempt++) {
            sent[0] = 0;
            try (Response response = http.newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    fail(callback, String.valueOf(response.code()), body);
                    return;
                }
                JSONObject json = new JSONObject(body);
                final String videoId = json.getString("videoId");
                final String imageUrl = json.optString("imageUrl");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadSucceed(videoId, imageUrl);
                    }
                });
                return;
            } catch (JSONException e) {
                fail(callback, "InvalidResponse", e.getMessage());
                return;
            } catch (final IOException e) {
                if (attempt >= config.maxRetryCount) {
                    fail(callback, "NetworkError", String.valueOf(e.getMessage()));
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadRetry("NetworkError", String.valueOf(e.getMessage()));
                        callback.onUploadRetryResume();
                    }
                });
            }
        }
    }

    private void fail(final VODSVideoUploadCallback callback, final String code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed(code, message);
            }
        });
    }

    /** The file's bytes, written partSize at a time, each part reported as progress of the whole upload. */
    private RequestBody fileBody(final File file, final int partSize, final long[] sent, final long total, final VODSVideoUploadCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[partSize];
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, n);
                        sink.flush();
                        sent[0] += n;
                        if (reportProgress) {
                            final long done = sent[0];
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUploadProgress(done, total);
                                }
                            });
                        }
                    }
                }
            }
        };
    }
}
