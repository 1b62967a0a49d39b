/*
 * Builds new bitmaps from existing ones for display effects: gradient fades, corner shapes, crops,
 * blurs, flips, scales and cut-out masks, plus a callback wrapper that loads a URL into a bitmap.
 * Most fade helpers follow one pattern. They draw the source onto a fresh ARGB_8888 canvas, then
 * draw a rect whose paint has a LinearGradient in DST_IN mode, so the gradient's alpha scales the
 * pixels already drawn. Some helpers recycle what they are given: fadeBottom always recycles its
 * input, cropAndBlur recycles its intermediate crop, and applyShader and blurCopy recycle their
 * input when asked. Callers must not reuse a bitmap after handing it to one of these.
 */
package com.belvaren.zqzx.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import blur.BlurUtils
import cn.bratetia.android.logger.Logger
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.belvaren.zqzx.App
import imageloader.ImageLoaders

object BitmapHelper {
    /**
     * 在图片顶部区域加上渐变
     */
    fun applyFadeGradient(
        blurBitmap: Bitmap,
        fraction: Float,
        startColor: Int,
        endColor: Int
    ): Bitmap {
        val imageWidth = blurBitmap.width
        val imageHeight = blurBitmap.height
        // Under DST_IN only the alpha of startColor and endColor matters; their RGB channels are
        // ignored. With height 1000 and fraction 0.3, the gradient runs from y 0 to 300, and rows
        // below 300 stay exactly as in blurBitmap. blurBitmap itself is not recycled.
        val fadeStartPosition = fraction.times(imageHeight)

        val output = Bitmap.createBitmap(
            imageWidth,
            imageHeight,
            Bitmap.Config.ARGB_8888
        ).also {
            // Copying the density keeps the output at the same physical size as the input when the
            // framework scales drawing by density.
            it.density = blurBitmap.density
        }

        val shader = LinearGradient(
            0f,
            0f,
            0f,
            fadeStartPosition,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )

        val shaderPaint = Paint().apply {
            isAntiAlias = true
            setShader(shader)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        Canvas(output).let {
            it.drawBitmap(blurBitmap, 0.0f, 0.0f, null)
            it.drawRect(
                RectF(0.0f, 0.0f, imageWidth.toFloat(), fadeStartPosition),
                shaderPaint
            )
            return output
        }
    }

    /**
     * 在图片底部加上渐变
     */
    fun fadeBottom(
        originalBitmap: Bitmap,
        blurRadius: Int,
        fraction: Float,
        startColor: Int,
        endColor: Int,
        isTopToBottom: Boolean
    ): Bitmap {

        // The blurred copy, not the original, becomes the base of the output, and both are
        // recycled once drawing is done.
        val blurBitmap = BlurUtils.blur(originalBitmap, blurRadius, false)
        val imageWidth = blurBitmap.width
        val imageHeight = blurBitmap.height
        val fadeStartPosition = fraction.times(imageHeight)

        val output = Bitmap.createBitmap(
            imageWidth,
            imageHeight,
            Bitmap.Config.ARGB_8888
        ).also {
            it.density = blurBitmap.density
        }

        // With isTopToBottom the gradient starts at the top and spans the whole height; otherwise
        // it covers only the bottom fraction. For example, height 1000 and fraction 0.25 give a
        // start of 750, so rows 750 to 1000 are faded and the rows above stay as blurred.
        val startYPosition = if (isTopToBottom) 0f else imageHeight.times((1 - fraction))

        val shader = LinearGradient(
            imageWidth / 2f,
            startYPosition,
            imageWidth / 2f,
            imageHeight.toFloat(),
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )

        val shaderPaint = Paint().apply {
            isAntiAlias = true
            setShader(shader)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        // 叠加渐变
        Canvas(output).let {
            it.drawBitmap(blurBitmap, 0.0f, 0.0f, null)
            it.drawRect(
                RectF(0.0f, startYPosition, imageWidth.toFloat(), imageHeight.toFloat()),
                shaderPaint
            )
        }

        // Both inputs are recycled here, so the caller must not draw originalBitmap after this
        // call.
        if (!blurBitmap.isRecycled) blurBitmap.recycle()
        if (!originalBitmap.isRecycled) originalBitmap.recycle()

        return output
    }


    /**
     * 创建圆角矩形图形
     *
     * @param width       宽
     * @param height      高
     * @param topLeft     上左角圆角度
     * @param topRight    上右角圆角度
     * @param bottomRight 下右角圆角度
     * @param bottomLeft  下左角圆角度
     * @param color       圆角填充颜色
     */
    fun createRoundedCorners(
        width: Int,
        height: Int,
        topLeft: Float = 0f,
        topRight: Float = 0f,
        bottomRight: Float = 0f,
        bottomLeft: Float = 0f,
        color: Int = Color.TRANSPARENT
    ): Bitmap {
        //角弧度
        val radius = floatArrayOf(
            topLeft,
            topLeft,
            topRight,
            topRight,
            bottomRight,
            bottomRight,
            bottomLeft,
            bottomLeft
        )
        // The eight radii are x/y pairs per corner, in the order top-left, top-right,
        // bottom-right, bottom-left. A null inset makes the shape solid. Pixels outside the
        // rounded corners stay transparent because the new ARGB_8888 bitmap starts cleared.
        val roundRect = RoundRectShape(radius, null, null)
        //pic宽高
        val drawable = ShapeDrawable(roundRect).apply {
            paint.color = color
            paint.isAntiAlias = true
            // The bounds set the drawn size; a ShapeDrawable with default empty bounds would draw
            // nothing.
            this.setBounds(0, 0, width, height)
        }
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)
        return bitmap
    }

    fun cropAndBlur(
        bitmap: Bitmap,
        ratio: Double,
        radius: Int
    ): Bitmap {
        // Keeps the top ratio of rows, blurs them, then recycles the cropped intermediate; the
        // bitmap passed in is not recycled here.
        val croppedBitmap = cropTop(bitmap, ratio)

        val bitmap = BlurUtils.blur(croppedBitmap, radius, false)
        croppedBitmap.recycle()
        return bitmap
    }

    /**
     * 裁剪bitmap
     */
    fun cropBottom(bitmap: Bitmap, ratio: Double): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Keeps the bottom part of the image: height 1000 with ratio 0.3 gives cropHeight 300,
        // starting at y 700. createBitmap throws if cropHeight rounds to 0, or if ratio exceeds 1
        // and the start row goes negative.
        val cropHeight = (height * ratio).toInt()

        val croppedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            height - cropHeight,
            width,
            cropHeight
        )
        if (bitmap.isRecycled) bitmap.recycle()
        return croppedBitmap
    }

    /**
     * 裁剪bitmap
     */
    fun cropTop(bitmap: Bitmap, bottomRatio: Double): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Keeps rows from the top, whatever the parameter name suggests: height 1000 with
        // bottomRatio 0.6 keeps rows 0 to 599. cropHeight must stay between 1 and the height, or
        // createBitmap throws.
        val cropHeight = (height * bottomRatio).toInt()

        val croppedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            width,
            cropHeight
        )
        return croppedBitmap
    }

    /**
     * 垂直翻转 Bitmap
     *
     * @param source 原始 Bitmap
     * @return 翻转后的 Bitmap
     */
    fun flipVertical(
        source: Bitmap
    ): Bitmap {
        val matrix = Matrix().apply {
            postScale(1f, -1f) // Y轴缩放为-1，实现垂直翻转
        }

        // createBitmap shifts the mirrored rows back into positive coordinates, so the result
        // keeps the source size; the true flag turns on filtered sampling.
        val flippedBitmap = Bitmap.createBitmap(
            source, 0, 0,
            source.width, source.height,
            matrix, true // true 表示应用矩阵
        )

        return flippedBitmap
    }

    /**
     * 遮罩扣钉bitmap
     */
    fun applyMask(
        src: Bitmap,
        mask: Bitmap
    ): Bitmap {
        // 创建目标 Bitmap
        val result = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)

        // 创建 Canvas 和 Paint
        val canvas = Canvas(result)
        // DST_OUT multiplies each src pixel's alpha by one minus the mask's alpha, so opaque mask
        // areas become holes. The mask is drawn unscaled at the origin, so any part of src beyond
        // the mask's size stays intact.
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // 绘制原始 Bitmap
        canvas.drawBitmap(src, 0f, 0f, paint)

        // 设置 PorterDuffXfermode
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        // 绘制遮罩 Bitmap
        canvas.drawBitmap(mask, 0f, 0f, paint)

        // 清理 Paint 的 Xfermode
        paint.xfermode = null

        return result
    }

    /**
     * 应用渐变遮罩
     * @param bitmap 要应用遮罩的原始Bitmap
     * @param shader 渐变着色器
     * @return 应用渐变后的新Bitmap
     */
    fun applyShader(
        bitmap: Bitmap,
        shader: Shader,
        isRecycle: Boolean
    ): Bitmap {
        // The shader's coordinates are the output canvas's coordinates, which match the bitmap's
        // pixels, and its alpha scales each pixel through DST_IN. With isRecycle true the input is
        // recycled after drawing, so the caller hands over ownership.
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // 绘制原始Bitmap
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        // 定义渐变区域
        val gradientRect = RectF(
            0f,
            0f,
            bitmap.width.toFloat(),
            bitmap.height.toFloat()
        )

        // 应用渐变遮罩
        val shaderPaint = Paint().apply {
            isAntiAlias = true
            setShader(shader)
            // 设置混合模式，使Bitmap与遮罩结合
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        canvas.drawRect(gradientRect, shaderPaint)
        // 资源释放
        if (isRecycle) bitmap.recycle()
        return output
    }

    /**
     * glide
     * 图片URL转Bitmap
     */
    fun loadBitmap(
        url: String?,
        success: (Bitmap) -> Unit,
        onFailed: (() -> Unit)? = null
    ) {
        // The listener calls onFailed and consumes the failure, so onFailed runs once for one
        // failed load.
        ImageLoaders.withContext(App.appContext)
            .asBitmap()
            .load(url)
            .listener(ImageLoadListener(onFailed))
            .into(BitmapTarget(success, onFailed))
    }

    class ImageLoadListener(
        private val onFailed: (() -> Unit)?
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap?>,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log("图片加载失败")
            onFailed?.invoke()
            // Returning true keeps the failure from reaching the target's onLoadFailed.
            return true
        }

        /**
         * On success it only logs and returns false, so the request still delivers the bitmap to
         * BitmapTarget.onResourceReady.
         */
        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            Logger.log("图片加载成功")
            return false
        }
    }

    /**
     * Passes the decoded bitmap to success; this target keeps no reference to the bitmap, and
     * onLoadCleared has nothing to release.
     */
    class BitmapTarget(
        private val success: (Bitmap) -> Unit,
        private val onFailed: (() -> Unit)?
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            Logger.log("url转 bitmap 成功")
            success.invoke(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            Logger.log("url转 bitmap 失败")
            onFailed?.invoke()
        }
    }

    /** A copy of the bitmap scaled by sx horizontally and sy vertically. */
    @JvmStatic
    fun scale(bitmap: Bitmap, sx: Float, sy: Float): Bitmap {
        // Negative factors also mirror the image. With sx and sy of 0.5, a 400x300 bitmap becomes
        // 200x150.
        val matrix = Matrix()
        matrix.postScale(sx, sy)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    //返回与原图片镜像的图片
    fun mirrorBitmap(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        //前两个参数控制某个方向上图片的鏡像，-1為竪直鏡像，1為水平鏡像
        matrix.preScale(1f, -1f)
        // Pre-scaling an identity matrix gives the same result as post-scaling it, so this matches
        // flipVertical: rows are reversed top to bottom and columns are unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @SuppressLint("UseKtx")
    fun limitWidth(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null

        val originalWidth = bitmap.width
        val originalHeight = bitmap.height
        // Returns null for a null input or a non-positive size. Only bitmaps wider than 550 are
        // scaled down, keeping the aspect ratio: 1100x800 has ratio 0.5 and becomes 550x400. The
        // input itself is returned when it is already 550 wide or narrower, or when the scaled
        // height would round to 0.
        if (originalWidth <= 0 || originalHeight <= 0) return null

        // 压缩最大宽度
        val TARGET_WIDTH = 550
        if (originalWidth > TARGET_WIDTH) {
            val ratio = TARGET_WIDTH.toFloat() / originalWidth
            val newHeight = (originalHeight * ratio).toInt()

            if (newHeight > 0) {
                return Bitmap.createScaledBitmap(bitmap, TARGET_WIDTH, newHeight, true)
            }
        }

        return bitmap
    }

    /**
     * 渐变
     */
    fun drawFadeOverlay(
        result: Bitmap,
        inBitmap: Bitmap,
        fadeStartPosition: Float = 0.5333333f, // 渐变的位置
        startColor: Int = Color.TRANSPARENT,
        endColor: Int = Color.WHITE
    ) {
        // 创建渐变效果
        val imageHeight = inBitmap.height
        val imageWidth = inBitmap.width
        // Draws into the caller's result bitmap, which must be mutable, and returns nothing.
        // inBitmap is drawn at the origin and its top part is faded: with the default position and
        // height 600, the gradient ends near y 320, and rows below keep full alpha.
        val verticalPosition = fadeStartPosition * imageHeight

        val shader = LinearGradient(
            0f,
            0f,
            0f,
            verticalPosition,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )

        val shaderPaint = Paint().apply {
            isAntiAlias = true
            setShader(shader)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        val shaderRectF = RectF(0.0f, 0.0f, imageWidth.toFloat(), verticalPosition)

        Canvas(result).also {
            it.drawBitmap(inBitmap, 0.0f, 0.0f, null)
            it.drawRect(shaderRectF, shaderPaint)
            // Detaches result from the canvas once drawing has finished.
            it.setBitmap(null)
        }
    }

    /**
     * 深拷贝 bitmap，并以低透明度在副本上重绘自身
     */
    fun blurCopy(
        bitmap: Bitmap,
        autoRelease: Boolean = false
    ): Bitmap {
        // bitmap.config!! throws when the source's config is null. The copy is mutable, so it can
        // back a Canvas.
        val newBmp =
            bitmap.copy(bitmap.config!!, true)
        val canvas = Canvas(newBmp)
        val paint = Paint()
        // 255 * 0.1 truncates to alpha 25, so the copy is drawn over itself at about a tenth of
        // full opacity.
        paint.alpha = (255 * 0.1).toInt()
        canvas.drawBitmap(newBmp, 0f, 0f, paint)
        // The source is recycled only after the copy exists, so the returned copy stays usable.
        if (autoRelease) {
            bitmap.recycle()
        }
        return newBmp
    }

}
