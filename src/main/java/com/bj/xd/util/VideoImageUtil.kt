/*
 * Loads preview bitmaps, either as a frame read from a video URL or as an image decoded from a
 * local file path.
 */
package com.bj.xd.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever

object VideoImageUtil {


    /**
     * 获取网络视频截图
     */
    fun getNetVideoBitmap(videoUrl: String): Bitmap? {
        var bitmap: Bitmap? = null
        // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        // 的接口，用于从输入的媒体文件中取得帧和元数据；
        val retriever = MediaMetadataRetriever()
        // Only IllegalArgumentException is caught, and then null is returned. The finally block
        // releases the retriever in every case.
        try {
            retriever.setDataSource(videoUrl, HashMap<String, String>())
            // 获得第一帧图片
            bitmap = retriever.getFrameAtTime(0)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

    /**
     * 获取本地文件图片
     */
    fun getImgBitmap(filepath: String): Bitmap? {
        // decodeFile returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(filepath)

    }


}
