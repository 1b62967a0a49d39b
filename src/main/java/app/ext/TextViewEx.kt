/*
 * Lays out text off-screen with the TextView's own paint, font padding and line spacing, over the
 * width inside its horizontal padding.
 */
package app.ext

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
fun TextView.buildStaticLayout(source: CharSequence): Layout {
    // Example: measuredWidth 300 with 16 padding per side gives 268; before measuring, this goes
    // negative.
    val w = measuredWidth - paddingLeft - paddingRight
    return obtainStaticLayout(w, source)
}

@RequiresApi(Build.VERSION_CODES.M)
private fun TextView.obtainStaticLayout(
    w: Int,
    text: CharSequence,
): StaticLayout {
    val builder = StaticLayout.Builder
        .obtain(text, 0, text.length, paint, w)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)//设置文本水平方向的对齐方式
        .setIncludePad(includeFontPadding)//设置字体的行距是否包含行首尾部额外的距离
        //每一个行高的叠加高度、设置每一个行高的放大系数、设置两行文字之间的相对行距
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .build()
    return builder
}
