// Stand-in for COS's CosXmlService: no cloud bucket here; objects are stored under the app's files dir (cos/<bucket>/<path>) and their file URL is the access URL.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.DeleteObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CosXmlService {
    private final File root;
    private final BasicLifecycleCredentialProvider credentialProvider;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Future<?>> tasks = new ArrayList<>();
    private final Map<CosXmlRequest, Future<?>> byRequest = new HashMap<>();

    /**
     * The config argument is ignored, so its region and protocol change nothing here; the SDK's
     * service uses them to address the storage endpoint.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }

    private File target(CosXmlRequest request) throws IOException {
        if (request.getBucket() == null || request.getCosPath() == null) {
            throw new IOException("bucket and object path are required");
        }
        File bucket = new File(root, request.getBucket());
        File file = new File(bucket, request.getCosPath());
        if (!file.getCanonicalPath().startsWith(bucket.getCanonicalPath() + File.separator)) {
            throw new IOException("object path leaves the bucket: " + request.getCosPath());
        }
        request.setRequestURL(file.toURI().toString());
        return file;
    }

    private void checkCredentials() throws IOException {
        if (credentialProvider == null || credentialProvider.getCredentials() == null
                || credentialProvider.getCredentials().getSecretId() == null) {
            throw new IOException("no credentials");
        }
    }

    public void putObjectAsync(PutObjectRequest request, CosXmlResultListener listener) {
        submit(request, () -> {
            try {
                checkCredentials();
                File src = new File(request.getSrcPath());
                File dst = target(request);
                File parent = dst.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                long total = src.length();
                long done = 0;
                CosXmlProgressListener progress = request.getProgressListener();
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new IOException("cancelled");
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (progress != null) {
                            progress.onProgress(done, total);
                        }
                    }
                }
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = request.getRequestURL();
                listener.onSuccess(request, result);
            } catch (IOException e) {
                // The service exception is always null here, since no storage service can reject a
                // request; the SDK fills it when the service returns an error.
                listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            }
        });
    }

    public void deleteObjectAsync(DeleteObjectRequest request, CosXmlResultListener listener) {
        submit(request, () -> {
            try {
                checkCredentials();
                File file = target(request);
                if (file.exists() && !file.delete()) {
                    throw new IOException("cannot delete " + file);
                }
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = request.getRequestURL();
                listener.onSuccess(request, result);
            } catch (IOException e) {
                listener.onFail(request, new CosXmlClientException(e.getMessage(), e), null);
            }
        });
    }

    private synchronized void submit(CosXmlRequest request, Runnable task) {
        tasks.removeIf(Future::isDone);
        byRequest.values().removeIf(Future::isDone);
        Future<?> future = executor.submit(task);
        tasks.add(future);
        byRequest.put(request, future);
    }

    /** Cancels one request: a queued one never runs, a running upload stops at its next block. */
    public synchronized void cancel(CosXmlRequest request) {
        Future<?> task = byRequest.remove(request);
        if (task != null) {
            task.cancel(true);
        }
    }

    public synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
        byRequest.clear();
    }
}
