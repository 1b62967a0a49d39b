package com.syvonix.lib.applet.api.finstore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.syvonix.lib.applet.api.BaseApi;
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.interfaces.IRawParamApi;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * base64ToTempFilePath 原生实现：将 base64 字符串解码为图片并写入小程序临时目录，
 * 返回 finfile:// 文件路径。
 */
public class Base64ToTempFileApi extends BaseApi implements IRawParamApi {

    /**
     * Supplies the app config used to choose the temp directory.
     */
    private final Host host;

    public Base64ToTempFileApi(Host host) {
        super(host.getActivity());
        this.host = host;
    }

    @Override
    public String[] apis() {
        // The single event name this API answers to.
        return new String[]{"base64ToTempFilePath"};
    }

    @Override
    public void invoke(String event, JSONObject param, ICallback callback) {
        String base64Data = param.optString("base64Data");
        convertBase64(base64Data, param, callback);
    }

    /**
     * 直接从 rawParam 字符串中截取 base64Data 字段值，避免把超长的 base64 串解析进 JSONObject。
     */
    @Override
    public void invokeWithRawParam(String event, String rawParam, ICallback callback) {
        String base64Data = null;
        JSONObject param = null;

        // 从 rawParam 中直接截取 base64Data 值，先定位 "base64Data" 键
        if (rawParam != null) {
            // The match is exact, so a key written with spaces around the colon is not found here
            // and falls through to the full parse below.
            int marker = rawParam.indexOf("\"base64Data\":\"");
            if (marker >= 0) {
                // 14 is the length of the matched text "base64Data":" (quote, ten letters, quote,
                // colon, quote), so start is the index of the value's first character.
                int start = marker + 14; // 跳过 "base64Data":"
                // The base64 alphabet contains no quote, so the next quote closes the value unless
                // the value holds an escaped quote, which the backslash check below rejects.
                int end = rawParam.indexOf('"', start);
                // An empty value ("") gives end == start, leaves base64Data null and sends the
                // request down the full-parse path.
                if (end > start) {
                    base64Data = rawParam.substring(start, end);
                    // base64 不含引号和反斜杠，直接使用
                    if (base64Data.indexOf('\\') < 0) {
                        // 校验 JSON 整体可解析（去掉 base64Data 值后只解析其余小字段）
                        try {
                            // Cutting out only the value leaves a valid empty string behind. For
                            // example, {"base64Data":"<data>","fileType":"jpg"} becomes
                            // {"base64Data":"","fileType":"jpg"}, which is small enough to parse
                            // cheaply.
                            String otherParams = rawParam.substring(0, start) + rawParam.substring(end);
                            param = new JSONObject(otherParams);
                            // After the cut, the key should read as empty. A non-empty value means
                            // another base64Data value survives in the remaining text, so the cut
                            // did not take the value that JSON parsing would see, and both results
                            // are dropped to force the full parse.
                            if (!param.optString("base64Data").isEmpty()) {
                                // 不应有 base64Data，说明格式异常
                                base64Data = null;
                                param = null;
                            }
                        } catch (JSONException ignored) {
                            base64Data = null;
                            param = null;
                        }
                    } else {
                        // 有转义字符，走完整解析路径
                        base64Data = null;
                    }
                }
            }
        }

        // Reached when the quick scan found nothing usable, was rejected, or the remaining JSON
        // did not parse.
        if (param == null || base64Data == null) {
            // fallback：完整解析
            try {
                // A null rawParam parses as an empty object, so base64Data becomes the empty
                // string rather than null.
                param = new JSONObject(rawParam != null ? rawParam : "{}");
            } catch (JSONException e) {
                callback.onFail();
                return;
            }
            base64Data = param.optString("base64Data");
        }

        convertBase64(base64Data, param, callback);
    }

    /**
     * 执行 base64 → 文件转换
     */
    private void convertBase64(String base64Data, JSONObject param, ICallback callback) {
        // fileType defaults to png, and the check accepts jpg or png in any letter case.
        String fileType = param.optString("fileType", "png");

        if (!"jpg".equalsIgnoreCase(fileType) && !"png".equalsIgnoreCase(fileType)) {
            JSONObject res = new JSONObject();
            try {
                res.put("errMsg", "base64ToTempFilePath:fail - fileType must be jpg or png");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onFail(res);
            return;
        }

        String base64Str = stripBase64Prefix(base64Data);

        AppletTempDirProvider tempDirProvider = AppletTempDirProvider.createByAppConfig(
                getContext(), host.getAppConfig());

        String uuid = UUID.randomUUID().toString();
        // The name is tmp_ plus the 32 hex digits of the MD5 of a random UUID, plus the requested
        // extension, for example tmp_<32 hex>.png.
        String fileName = "tmp_" + md5Hex(uuid) + "." + fileType;

        File tmpDir = tempDirProvider.getDirForWrite();
        File tmpFile = new File(tmpDir, fileName);

        byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);

        // The raw decoded bytes are stored as-is first. When no crop or resize is requested, this
        // file is the result and keeps the original encoding whatever fileType says.
        try {
            tmpFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tmpFile);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }

            // ------ 读取原始尺寸 ------
            BitmapFactory.Options boundsOpts = new BitmapFactory.Options();
            // Reads only the image header, filling outWidth and outHeight without allocating pixel
            // memory.
            boundsOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, boundsOpts);

            int origW = boundsOpts.outWidth;
            int origH = boundsOpts.outHeight;
            // Bytes that are not a decodable image leave the dimensions non-positive, which ends
            // the call with a bare failure.
            if (origW <= 0 || origH <= 0) {
                // 无法读取尺寸，按失败处理
                callback.onFail();
                return;
            }

            // ------ 参数解析（钳位到原始尺寸范围） ------
            int cx = Math.max(0, param.optInt("x", 0));
            int cy = Math.max(0, param.optInt("y", 0));
            int cw = Math.min(origW - cx, Math.max(0, param.optInt("width", origW - cx)));
            int ch = Math.min(origH - cy, Math.max(0, param.optInt("height", origH - cy)));
            int dstW = Math.max(0, param.optInt("destWidth", 0));
            int dstH = Math.max(0, param.optInt("destHeight", 0));

            // A crop happens only for a positive-size region that differs from the full image.
            // Negative or zero widths and heights skip cropping silently.
            boolean needCrop = cw > 0 && ch > 0
                    && (cx != 0 || cy != 0 || cw != origW || ch != origH);
            // The target size is compared with the crop size when cropping, otherwise with the
            // original size. Both destWidth and destHeight must be positive for a resize.
            boolean needResize = dstW > 0 && dstH > 0
                    && (dstW != (needCrop && cw > 0 && ch > 0 ? cw : origW)
                        || dstH != (needCrop && cw > 0 && ch > 0 ? ch : origH));

            // Nothing to re-encode, so the file already written is returned.
            if (!needCrop && !needResize) {
                callback.onSuccess(successResult(fileName));
                return;
            }

            // ------ 节省内存：inSampleSize 先降采样（仅在有缩放需求时） ------
            int inSampleSize = 1;
            // Doubles the sample size while the halved image still covers the target. For
            // 4000x3000 to 500x300: 2 gives 2000x1500, 4 gives 1000x750, 8 gives 500x375, and 16
            // would give a width of 250 < 500, so 8 is used.
            if (needResize) {
                while ((origW / (inSampleSize * 2)) >= dstW && (origH / (inSampleSize * 2)) >= dstH) {
                    inSampleSize *= 2;
                }
            }

            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            decodeOpts.inSampleSize = inSampleSize;
            Bitmap src = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOpts);
            // decodeByteArray returns null when the bytes cannot be decoded.
            if (src == null) {
                callback.onFail();
                return;
            }

            // ------ 裁剪（先裁后缩放，节省内存） ------
            if (needCrop) {
                int srcW = src.getWidth();
                int srcH = src.getHeight();
                // 重新映射到实际解码尺寸
                if (srcW != origW || srcH != origH) {
                    // Crop coordinates were given in original pixels and are scaled to the
                    // subsampled bitmap. For example, with origW 4000 and srcW 500, cx=1000
                    // becomes 125 and cw=1500 becomes ceil(187.5)=188.
                    cx = (int) Math.floor(cx * (double) srcW / origW);
                    cy = (int) Math.floor(cy * (double) srcH / origH);
                    cw = (int) Math.ceil(cw * (double) srcW / origW);
                    ch = (int) Math.ceil(ch * (double) srcH / origH);
                }
                // Clamping keeps the rectangle inside the bitmap and at least 1x1, because
                // rounding up with ceil above can push the region past the edge and createBitmap
                // throws on out-of-range regions.
                int safeX = Math.max(0, Math.min(cx, srcW - 1));
                int safeY = Math.max(0, Math.min(cy, srcH - 1));
                int safeW = Math.max(1, Math.min(cw, srcW - safeX));
                int safeH = Math.max(1, Math.min(ch, srcH - safeY));
                Bitmap cropped;
                try {
                    // Catching Throwable also turns an OutOfMemoryError during the crop into a
                    // failure result carrying its message.
                    cropped = Bitmap.createBitmap(src, safeX, safeY, safeW, safeH);
                } catch (Throwable cropErr) {
                    JSONObject res = new JSONObject();
                    res.put("errMsg", "base64ToTempFilePath:fail - " + cropErr.getMessage());
                    callback.onFail(res);
                    return;
                }
                if (cropped == null) {
                    callback.onFail();
                    return;
                }
                src = cropped;
            }

            // ------ 缩放 ------
            if (needResize) {
                // Scales to exactly dstW x dstH with filtering, so the aspect ratio changes if the
                // target's ratio differs.
                src = Bitmap.createScaledBitmap(src, dstW, dstH, true);
            }

            // ------ 写入文件 ------
            Bitmap.CompressFormat format = "jpg".equalsIgnoreCase(fileType)
                    ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.PNG;
            // Overwrites the raw bytes written earlier. Quality runs from 0 to 100, and the PNG
            // format ignores it.
            FileUtils.saveBitmap(tmpFile, src, format, parseQuality(param));

            callback.onSuccess(successResult(fileName));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            callback.onFail();
        }
    }

    /**
     * 去除 data:image/xxx;base64, 前缀，返回纯 base64 串
     */
    public static String stripBase64Prefix(String base64Str) {
        // Null input yields an empty string, which decodes to zero bytes and later fails the
        // dimension check.
        if (base64Str == null) {
            return "";
        }
        try {
            String marker = "base64,";
            // Everything after the first "base64," is kept, so data:image/png;base64,<data> yields
            // <data>. Input without the marker is returned unchanged.
            int idx = base64Str.indexOf(marker);
            if (idx >= 0) {
                return base64Str.substring(idx + marker.length());
            }
        } catch (Exception e) {
            return "";
        }
        return base64Str;
    }

    /**
     * Formats each digest byte as two lowercase hex digits, padding a leading zero (0x0a gives
     * "0a"). Returns null if the platform lacks MD5.
     */
    private String md5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int v = b & 0xFF;
                if (v < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private static JSONObject successResult(String fileName) throws JSONException {
        JSONObject res = new JSONObject();
        res.put("errMsg", "base64ToTempFilePath:ok");
        res.put("tempFilePath", String.format("%s%s", "finfile://", fileName));
        return res;
    }

    /**
     * Maps quality from 0..1 to 0..100 by truncation. For example, 0.85 gives 85, 1.5 is clamped
     * to 100, -1 to 0, and a missing value gives 100.
     */
    private static int parseQuality(JSONObject param) {
        double d = param.optDouble("quality", 1.0);
        if (Double.isNaN(d)) {
            d = 1.0;
        }
        d = Math.max(0, Math.min(1, d));
        return (int) (d * 100);
    }
}
