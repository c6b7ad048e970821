/*
 * Runs a submission screen where the user picks one video and an optional cover image, types a
 * brief, and then uploads both through the Alibaba VOD SDK before registering the returned video
 * id with the backend. onCreate reads the intent extras, configures the upload client and watches
 * the brief. initView wires the pickers, the cancel buttons and the commit button.
 * onActivityResult stores the picked paths, checks the video length and grabs a preview frame.
 * changeBtn styles the commit button from the shared videoPath and isHasBrief state. upLoad
 * fetches temporary credentials, uploads, and calls publishVideo when the upload succeeds.
 */
package com.bj.xd.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo
import com.bj.xd.R
import com.bj.xd.bean.OssEntity
import com.bj.xd.bean.VedioUploadEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.FileUtil
import com.bj.xd.util.GlideEngine
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

import kotlinx.android.synthetic.main.actrivity_project_upload_layout.*

import okhttp3.ResponseBody

import rx.Observer

/**
 *
 *开始筹备------投稿提交页面
 */
class ProjectUploadActivity : BaseActivity() {
    /**
     * Latest picker result; only its first element is read, because each picker is limited to one
     * item.
     */
    private var selectList: List<LocalMedia> = ArrayList()
    /**
     * Empty means no cover. It is filled either from the compressed path of a picked image or from
     * the saved video frame.
     */
    private var coverPath = ""
    /**
     * Empty means no accepted video. It is cleared on cancel or when the duration check fails, and
     * it gates both changeBtn and commit.
     */
    private var videoPath = ""
    /**
     * Defaults to 0 when the extra is missing; any nonzero value makes publishVideo send type 1.
     */
    private var activityId: Int = 0
    /**
     * Stays 0 when the string extra is null or empty; a non-numeric string makes parseInt throw
     * during onCreate.
     */
    private var baseId: Int = 0
    /**
     * Kept current by the brief's TextWatcher and read only by changeBtn.
     */
    private var isHasBrief: Boolean = false
    /**
     * Read once in onCreate, so changing it afterwards does not affect the already configured
     * client.
     */
    var VOD_REGION = "cn-shanghai"
    var VOD_RECORD_UPLOAD_PROGRESS_ENABLED = true
    private var uploader: VODUploadClientImpl? = null
    /**
     * First frame of the accepted video, used as the fallback cover. It is null before a video is
     * picked and after cancel.
     */
    private var videoBitmap:Bitmap?=null
    /**
     * Assigned in onCreate, which always runs before any click can reach upLoad.
     */
    lateinit var vodsVideoUploadClient: VODSVideoUploadClient
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actrivity_project_upload_layout)
        initView()
        ll_back.setOnClickListener {
            finish()
        }
        // Missing extras fall back to 0 here and to the empty check below for baseId.
        activityId = intent.getIntExtra("activityId", 0)
        val baseIdStr = intent.getStringExtra("baseId")
        if (!TextUtils.isEmpty(baseIdStr)) {
            baseId = Integer.parseInt(baseIdStr)
        }
        // Created with the application context and given its region and progress flag right after
        // init, before any upload uses it.
        vodsVideoUploadClient = VODSVideoUploadClientImpl(applicationContext)
        vodsVideoUploadClient.init()
        vodsVideoUploadClient.setRegion(VOD_REGION)
        vodsVideoUploadClient.setRecordUploadProgressEnabled(VOD_RECORD_UPLOAD_PROGRESS_ENABLED)
        et_project_brief.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed, so a brief of only spaces keeps the button gray.
                isHasBrief = !TextUtils.isEmpty(et_project_brief.text.toString().trim())
                changeBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * 是否置灰提交按钮
     */
    private fun changeBtn() {
        // Only the look of the button changes; it stays clickable, and its click handler repeats
        // the checks. For example, a picked video with an empty brief gives the gray style.
        if (!TextUtils.isEmpty(videoPath) && isHasBrief) {
            tv_commit.background = resources.getDrawable(R.drawable.shape_red_commit_btn)
            tv_commit.setTextColor(resources.getColor(R.color.white))
        } else {
            tv_commit.background = resources.getDrawable(R.drawable.shape_gray_commit_btn)
            tv_commit.setTextColor(resources.getColor(R.color.mid_dark_text_color))
        }
    }

    private fun initView() {
        /**
         * 上传视频---选择视频
         */
        rl_upload_vedio.setOnClickListener {
            // Both pickers return under CHOOSE_REQUEST, so maxSelectNum(1) keeps each result to a
            // single item for onActivityResult.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewVideo(true) // 是否可预览视频
                .imageEngine(GlideEngine.INSTANCE)
                .forResult(PictureConfig.CHOOSE_REQUEST)

        }
        /**
         * 上传视频封面图
         */
        rl_upload_picture.setOnClickListener {
            // compress(true) is needed because onActivityResult takes the cover from compressPath.
            PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .cropCompressQuality(30)
                .minimumCompressSize(100)
                .imageEngine(GlideEngine.INSTANCE)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        }
        /**
         * 取消选择视频
         */
        rl_video_cancel.setOnClickListener {
            rl_video_cancel.visibility = View.GONE
            img_video.visibility = View.GONE
            videoPath = ""
            changeBtn()
            // Dropping the bitmap stops a removed video from still supplying the fallback cover.
            videoBitmap = null
        }
        /**
         * 取消选择图片
         */
        rl_picture_cancel.setOnClickListener {
            rl_picture_cancel.visibility = View.GONE
            img_picture.visibility = View.GONE
            // The button is not refreshed here because the cover plays no part in changeBtn.
            coverPath = ""
        }
        /**
         * 提交作品
         */
        tv_commit.setOnClickListener {
            // Checks run in order: first the video, then an untrimmed brief, then the cover. A
            // brief of only spaces therefore passes this step.
            if (TextUtils.isEmpty(videoPath)) {
                ToastUtil.showToast(this, R.string.select_video)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(et_project_brief.text.toString())) {
                ToastUtil.showToast(this, R.string.video_info_cannot_be_null)
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(coverPath)) {
                // With no cover, the dialog offers to use the video frame. Cancel leaves
                // everything unchanged and uploads nothing.
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.promote_title))
                    .setMessage(R.string.be_sure_not_commit_cover)
                    .setPositiveButton(R.string.sure) { dialog, which ->
                        //如果用户选择自动生成，则需要把生成的图片存到本地，然后将它设置为coverPath
                        val file = FileUtil.saveBitmap(videoBitmap)
                        // When saveBitmap returns null, the dialog just closes: coverPath stays
                        // empty and nothing is uploaded.
                        if(file==null){
                            return@setPositiveButton
                        }
                        // The saved frame becomes a real file path for setImagePath.
                        coverPath = file!!.path
                        //上传
                        upLoad()
                    }.setNegativeButton(R.string.cancel) { dialog, which ->

                    }.create().show()
            } else {
                //上传
                upLoad()
            }
        }
    }

    private fun upLoad() {
        // Falls back to "1" when nothing is stored; a non-numeric stored value makes parseInt
        // throw.
        val userId =
            SharePreferenceHelper.getInstance(this)
                .getString("userId", "1")
        val userIdInt = Integer.parseInt(userId)

        // Requests temporary upload credentials. onError and onCompleted are empty, so a failed
        // request changes nothing on screen.
        NetWork.getInstance(this).api.getAliAuth(userIdInt, object : Observer<ResponseBody> {
            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: ResponseBody?) {
                val str = t?.string()
                // Keeps the text from the first "{" through the last "}". For example,
                // "x{\"a\":1}y" becomes "{\"a\":1}".
                val jsonStr = str!!.substring(str.indexOf("{"), str.lastIndexOf("}") + 1)
                val ossEntity = Gson().fromJson(jsonStr, OssEntity::class.java)

                // Up to 2 retries, with 15 * 1000 = 15000 ms limits for both connecting and
                // reading.
                val httpConfig = VodHttpClientConfig.Builder()
                    .setMaxRetryCount(2)
                    .setConnectionTimeout(15 * 1000)
                    .setSocketTimeout(15 * 1000)
                    .build()
                var svideo_info: SvideoInfo? = null
                svideo_info = SvideoInfo()
                // If the brief is empty, the app name is used as the title.
                if (TextUtils.isEmpty(et_project_brief.text.toString())) {
                    svideo_info.title = getString(R.string.app_name)
                } else {
                    svideo_info.title = et_project_brief.text.toString() // 视频标题
                }
                svideo_info.desc = "" // 视频描述信息
                // Every upload is filed under category 1.
                svideo_info.cateId = 1 // 视频分类ID


                // Combines both local paths with the fetched credentials. With 1024 * 1024-byte
                // parts, a 5.5 MB video goes up in 6 parts.
                val info = VodSessionCreateInfo.Builder()
                    .setImagePath(coverPath)//封面图
                    .setVideoPath(videoPath)//视频
                    .setAccessKeyId(ossEntity.credentials.accessKeyId)
                    .setAccessKeySecret(ossEntity.credentials.accessKeySecret)
                    .setSecurityToken(ossEntity.credentials.securityToken)
                    .setRequestID(ossEntity.requestId)
                    .setExpriedTime(ossEntity.credentials.expiration)
                    .setIsTranscode(true) // true表示上传完成后进行转码
                    .setSvideoInfo(svideo_info) // CreateUploadVideo时的视频信息
                    .setPartSize(1024 * 1024) // 分片大小1M

                    .setVodHttpClientConfig(httpConfig)
                    .build()
                // Hidden again by onUploadFailed, or by the publish observer's onError or
                // onCompleted.
                showProgressBar()
                vodsVideoUploadClient.uploadWithVideoAndImg(
                    info,
                    object :
                        VODSVideoUploadCallback {
                        // The video id returned by VOD is the key that publishVideo sends to the
                        // backend.
                        override fun onUploadSucceed(videoId: String, imageUrl: String) {
                            Log.d(
                                "vodsVideoUploadClient",
                                "onUploadSucceed" + "videoId:$videoId" + "imageUrl$imageUrl"
                            )
                            //上传成功后，投稿给后台
                            val userId =
                                SharePreferenceHelper.getInstance(this@ProjectUploadActivity)
                                    .getString("userId", "0")
                            val userIdInt = Integer.parseInt(userId)
                            // type is 1 only when an activityId was passed in, and 0 otherwise.
                            var type = 0
                            if (activityId != 0) {
                                type = 1
                            }
                            NetWork.getInstance(this@ProjectUploadActivity).api.publishVideo(
                                userIdInt,
                                activityId,
                                baseId,
                                videoId,
                                type,
                                et_project_brief.text.toString(),
                                object : Observer<VedioUploadEntity> {
                                    override fun onError(e: Throwable?) {
                                        hideProgressBar()
                                    }

                                    override fun onNext(t: VedioUploadEntity?) {
                                        // Only code 200 shows the toast and closes the screen. Any
                                        // other code leaves the screen open, and onCompleted hides
                                        // the progress bar.
                                        if (t!!.code == 200) {
                                            ToastUtil.showToast(
                                                this@ProjectUploadActivity,
                                                R.string.upload_success
                                            )
                                            finish()
                                        }
                                    }

                                    override fun onCompleted() {
                                        hideProgressBar()
                                    }

                                }
                            )
                        }

                        // Progress values are ignored, so the user sees only the progress bar.
                        override fun onUploadProgress(uploadedSize: Long, totalSize: Long) {
                        }

                        // The failure is logged and the progress bar is hidden, but the user is
                        // shown no message.
                        override fun onUploadFailed(code: String, message: String) {
                            Log.d(
                                "vodsVideoUploadClient",
                                "onUploadFailed" + "code$code" + "message$message"
                            )
                            hideProgressBar()

                        }

                        // Retry and resume events are only logged, and the progress bar stays
                        // visible.
                        override fun onUploadRetry(code: String, message: String) {
                            Log.d(
                                "vodsVideoUploadClient",
                                "onUploadRetry" + "code$code" + "message$message"
                            )
                        }

                        override fun onUploadRetryResume() {

                            Log.d("vodsVideoUploadClient", "onUploadRetryResume")
                        }

                        // Token expiry is only logged; no new credentials are fetched here.
                        override fun onSTSTokenExpried() {

                            Log.d("vodsVideoUploadClient", "onSTSTokenExpried")
                        }
                    })
            }

            override fun onCompleted() {
            }

        })


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both pickers return here under PictureConfig.CHOOSE_REQUEST; a result whose mimeType
        // contains "image" is the cover, and anything else is treated as the video.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //获取图片/视频选择结果
            selectList = PictureSelector.obtainMultipleResult(data)
            for (media in selectList) {
                Log.i("图片-----》", media.path)
            }
            // The mime type decides which picker produced the result.
            val type = selectList[0].mimeType
            //如果是图片
            if (type.contains("image", true)) {
                // The cover picker compresses, so the compressed file is what gets uploaded.
                coverPath =
                    selectList[0].compressPath//压缩的地址

                //显示封面图
                img_picture.visibility = View.VISIBLE
                GlideUtils.loadLocalImageView(this, coverPath, img_picture)
                rl_picture_cancel.visibility = View.VISIBLE
            } else {
                // hideProgressBar at the end runs as soon as start() returns.
                showProgressBar()
                // The path is stored before the duration check, and it is cleared below if the
                // check fails.
                videoPath = selectList[0].path
                AndPermission.with(this@ProjectUploadActivity)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            //取视频帧作为封面并检查视频时长
                            val mmr = MediaMetadataRetriever()
                            // Asks for the sync frame closest to 1 microsecond, so the preview
                            // comes from the start of the video.
                            mmr.setDataSource(videoPath)
                            val bitmap = mmr.getFrameAtTime(
                                1,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                            )
                            Log.d(
                                "bitmap",
                                "width----->" + bitmap.width + "height----->" + bitmap.height
                            )
                            // The duration is in milliseconds. 8000 to 30000 inclusive is
                            // accepted, so 7500 or 30001 is rejected and 8000 passes.
                            val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                            if (duration.toInt()<8000||duration.toInt()>30 * 1000){
                                //如果时长过长或者短
                                ToastUtil.showToast(this@ProjectUploadActivity, R.string.upload_video_time)
                                // Only the path is cleared, so the commit check and changeBtn
                                // treat the video as not picked.
                                videoPath =""
                            }else{
                                //显示封面图
                                img_video.setImageBitmap(bitmap)
                                videoBitmap = bitmap
                                rl_video_cancel.visibility = View.VISIBLE
                                img_video.visibility = View.VISIBLE
                            }
                            // Runs in both branches, so the button matches the accepted or cleared
                            // path.
                            changeBtn()

                        }
                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                        }
                    })
                    .start()

                // Runs right after the permission request starts, whether or not the granted
                // callback has run yet.
                hideProgressBar()

            }

        }
    }
}
