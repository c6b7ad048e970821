/*
 * Shows and edits the signed-in user's profile. Each time the screen becomes visible it fetches
 * the profile, fills the rows and caches the values that the pickers use to preselect their
 * wheels. Every row opens either a separate edit screen or a local picker. A picker's confirm
 * sends the uid plus one changed field through modifyInformation and updates the row and cache
 * without waiting for the reply. Tapping the avatar opens the image selector; the chosen image is
 * uploaded to object storage in onActivityResult, and the new object key is then sent to the
 * server and loaded into the avatar view.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker
import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bj.xd.R
import com.bj.xd.activity.my.ModifyTalentActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.MyInfomationEntity
import com.bj.xd.http.ConstantUrl
import com.bj.xd.http.NetWork
import com.bj.xd.popup.GenderPopup
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideEngine
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.widget.ThreePicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import android.graphics.Color
import android.view.Gravity
import android.widget.PopupWindow

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import rx.Observer

class MyInfoActivity : BaseActivity() {

    /**
     * Last profile loaded by initData; null until the first successful response, which is why the
     * phone row reads it with a safe call.
     */
    var data:MyInfomationEntity.ListBean?=null

    /**
     * Rebuilt on every tap of the gender row; the selector callbacks dismiss it through this
     * field.
     */
    var genderPopup:GenderPopup?=null

    /**
     * Result of the last image selection; only its first entry is used.
     */
    private var selectList: List<LocalMedia> = ArrayList<LocalMedia>()
    
    /**
     * Compressed local path of the chosen avatar, set in onActivityResult and read by upload.
     */
    private var imgPath = ""

    /**
     * Bucket that every avatar upload is written to.
     */
    private val mBucket = "xd-oss"

    /**
     * Passed to the talent edit screen; it changes only when a non-empty talent arrives, so before
     * that it stays "".
     */
    var talent = ""

    /**
     * Cached profile values as strings. initData fills them and each picker confirm overwrites one
     * of them, so reopening a picker preselects the value just chosen.
     */
    var birthDay = ""

    var height = ""

    var weight = ""

    var myBust = ""

    var myWaist = ""

    var myHip = ""

    /**
     * initListener runs before any data exists; the listeners read the cached fields when they are
     * clicked, not when they are installed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_info_layout)
        initListener()
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = getString(R.string.my_info_desc)
    }

    /**
     * Fetching here rather than in onCreate reloads the profile whenever the screen comes back
     * into view, including after returning from the nickname, phone, school or talent screens it
     * starts.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    /**
     * Loads the profile for the stored user id. With no stored id, "1" is parsed and used. Network
     * errors are ignored, so the rows keep whatever they showed before.
     */
    private fun initData(){
        var uid = Integer.parseInt(SharePreferenceHelper.getInstance(this).getString("userId","1"))
        NetWork.getInstance(this).getApi()
            .getMyInformation(uid,object : Observer<MyInfomationEntity>{
                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: MyInfomationEntity?) {
                    // Any code other than 200 only shows the server message and leaves the cache
                    // and the rows unchanged.
                    if (t!!.code == 200){
                        // The cache is copied even when a value is empty, while each row below is
                        // updated only for non-empty values. A cleared field therefore empties the
                        // cache, but its row keeps its old text.
                        this@MyInfoActivity.data = t.list!!
                        this@MyInfoActivity.birthDay = t.list!!.borth
                        this@MyInfoActivity.height = t.list!!.height
                        this@MyInfoActivity.weight = t.list!!.weight
                        this@MyInfoActivity.myBust = t.list!!.bust
                        this@MyInfoActivity.myWaist = t.list!!.waist
                        this@MyInfoActivity.myHip = t.list!!.hip
                        if (!TextUtils.isEmpty(data!!.nickname)){
                            val tv_nickname = findViewById<TextView>(R.id.tv_nickname)
                            tv_nickname.text = data!!.nickname
                        }
                        // "1" shows the man label and "2" the woman label; any other value leaves
                        // the row as it was.
                        if (!TextUtils.isEmpty(data!!.gender)){
                            if (data!!.gender == "1"){
                                val tv_gender = findViewById<TextView>(R.id.tv_gender)
                                tv_gender.text = getString(R.string.man)
                            }else if (data!!.gender == "2"){
                                val tv_gender = findViewById<TextView>(R.id.tv_gender)
                                tv_gender.text = getString(R.string.woman)
                            }
                        }
                        if (!TextUtils.isEmpty(data!!.avatar)){
                            GlideUtils.loadRoundImg(this@MyInfoActivity,data!!.avatar,findViewById<ImageView>(R.id.img_avatar))
                        }
                        if (!TextUtils.isEmpty(data!!.phone)){
                            val tv_phone = findViewById<TextView>(R.id.tv_phone)
                            tv_phone.text = data!!.phone
                        }
                        if (!TextUtils.isEmpty(data!!.place)){
                            val tv_place = findViewById<TextView>(R.id.tv_place)
                            tv_place.text = data!!.place
                        }
                        if (!TextUtils.isEmpty(data!!.borth)){
                            val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
                            tv_birthday.text = data!!.borth
                        }

                        if (!TextUtils.isEmpty(data!!.weight)){
                            val tv_body_weight = findViewById<TextView>(R.id.tv_body_weight)
                            tv_body_weight.text = data!!.weight
                        }

                        if (!TextUtils.isEmpty(data!!.height)){
                            val tv_body_height = findViewById<TextView>(R.id.tv_body_height)
                            tv_body_height.text = data!!.height
                        }

                        // Bust, waist and hip are shown only when all three are present, joined as
                        // for example "85-60-90".
                        if (!TextUtils.isEmpty(data!!.bust)&&!TextUtils.isEmpty(data!!.waist)&&!TextUtils.isEmpty(data!!.hip)){
                            val tv_body_bwh = findViewById<TextView>(R.id.tv_body_bwh)
                            tv_body_bwh.text = data!!.bust +"-"+	data!!.waist+"-"+data!!.hip
                        }

                        if (!TextUtils.isEmpty(data!!.school)){
                            val tv_your_school = findViewById<TextView>(R.id.tv_your_school)
                            tv_your_school.text = data!!.school
                        }

                        if (!TextUtils.isEmpty(data!!.talent)){
                            val tv_talent = findViewById<TextView>(R.id.tv_talent)
                            tv_talent.text = data!!.talent
                            talent = data!!.talent
                        }
                    }else{
                        ToastUtil.showToast(this@MyInfoActivity,t.msg)
                    }
                }

                override fun onCompleted() {
                }

            })
    }

    /**
     * Installs every row's click handler once. The address data is parsed here, so it is read from
     * assets only once per activity instance.
     */
    private fun initListener(){
        val ll_back = findViewById<LinearLayout>(R.id.ll_back)
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        val img_avatar = findViewById<ImageView>(R.id.img_avatar)
        img_avatar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The request code must match the branch in onActivityResult. compress(true) is
                // what makes compressPath available there.
                PictureSelector.create(this@MyInfoActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.INSTANCE)
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .compress(true)// 是否压缩 true or false
                    .cropCompressQuality(30)// 裁剪后的图片质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }

        })

        val rl_nickname = findViewById<RelativeLayout>(R.id.rl_nickname)
        rl_nickname.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@MyInfoActivity,NickNameActivity::class.java))
            }

        })

        val rl_gender = findViewById<RelativeLayout>(R.id.rl_gender)
        rl_gender.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The gender row sends and shows the choice at once. Any value other than "1" is
                // shown as the woman label.
                genderPopup = GenderPopup(this@MyInfoActivity,object : GenderPopup.GenderSelector{
                    override fun selectCancel() {
                        genderPopup!!.dismiss()
                    }

                    override fun selectGender(gender: String) {
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        map.put("gender",gender)
                        // The request is only started here; the popup is dismissed and the label
                        // changed before any reply arrives.
                        modifyInformation(map)
                        genderPopup!!.dismiss()
                        if (gender == "1"){
                            val tv_gender = findViewById<TextView>(R.id.tv_gender)
                            tv_gender.text = getString(R.string.man)
                        }else{
                            val tv_gender = findViewById<TextView>(R.id.tv_gender)
                            tv_gender.text = getString(R.string.woman)
                        }
                    }
                })
                // Dims the whole window to 0.6 alpha while the popup is open. The dismiss listener
                // below restores 1.0, and it covers both cancel and select because both end in
                // dismiss().
                var lp = window.attributes
                lp.alpha = 0.6f
                window.attributes = lp
                genderPopup!!.setBackgroundDrawable(null)
                var  mainView = window.decorView
                genderPopup!!.showAtLocation(mainView, Gravity.BOTTOM, 0, 0)
                genderPopup!!.setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        var lp = window.attributes
                        lp.alpha = 1f
                        window.attributes = lp
                    }

                })
            }

        })

        val rl_phone = findViewById<RelativeLayout>(R.id.rl_phone)
        rl_phone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@MyInfoActivity,ModifyPhoneActivity::class.java)
                // Before a profile answer has arrived the current number is left blank.
                intent.putExtra("phone",data?.phone)
                startActivity(intent)
            }

        })


        // Provinces come from city.json in assets, parsed with fastjson into Province objects that
        // hold their cities and counties. The same list is reused by every address picker opened
        // from this screen.
        val localData = java.util.ArrayList<Province>()
        val cityData = ConvertUtils.toString(assets.open("city.json"))
        localData.addAll(JSON.parseArray(cityData, Province::class.java))
        val rl_place = findViewById<RelativeLayout>(R.id.rl_place)
        rl_place.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val picker = AddressPicker(this@MyInfoActivity, localData)
                picker.setHideProvince(false)
                picker.setHideCounty(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@MyInfoActivity, 260.0f))
                picker.setColumnWeight(1 / 3.0f, 1 / 3.0f, 1 / 3.0f)//将屏幕分三部分
                picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener {
                    // The row shows the three names separated by tabs, but the server receives
                    // only the three area ids, under province_id, city_id and district_id.
                    override fun onAddressPicked(province: Province, city: City, county: County) {

                        val tv_place = findViewById<TextView>(R.id.tv_place)
                        tv_place.text = province.areaName+"\t"+city.areaName+"\t"+county.areaName
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        map.put("province_id",province.areaId)
                        map.put("city_id",city.areaId)
                        map.put("district_id",county.areaId)
                        modifyInformation(map)
                    }
                })
                picker.show()
            }

        })

        val rl_birthday = findViewById<RelativeLayout>(R.id.rl_birthday)
        rl_birthday.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val picker = DatePicker(this@MyInfoActivity)
                picker.setCanceledOnTouchOutside(true)
                picker.setUseWeight(true)
                picker.setTopPadding(ConvertUtils.toPx(this@MyInfoActivity, 10f))
                // Years run from 1950-1-1 to 2020-12-12.
                picker.setRangeEnd(2020, 12, 12)
                picker.setRangeStart(1950, 1, 1)
                picker.setResetWhileWheel(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@MyInfoActivity, 260.0f))
                // The cached birthday is split on "-" and must have three numeric parts. For
                // example, "1995-06-21" preselects 1995, 6, 21, because parseInt drops the leading
                // zero. With no cached date, the wheels start at 1980-8-15.
                if (!TextUtils.isEmpty(birthDay)){
                    var dates = birthDay.split("-")
                    picker.setSelectedItem(Integer.parseInt(dates[0]),Integer.parseInt(dates[1]),Integer.parseInt(dates[2]))
                }else picker.setSelectedItem(1980, 8, 15)
                picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
                    override fun onDatePicked(year: String, month: String, day: String) {
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        // The date is sent under the key "time" in the same year-month-day form
                        // that the picker reports. The cache is then set to this value, so the
                        // next opening splits it the same way.
                        map.put("time",year+"-"+month+"-"+day)
                        modifyInformation(map)

                        val tv_birthday = findViewById<TextView>(R.id.tv_birthday)
                        tv_birthday.text = year+"-"+month+"-"+day

                        birthDay = year + "-" + month +"-" + day
                    }
                })
                // Keeps the title showing the date currently on the wheels while any wheel
                // scrolls; each handler takes its own new value and reads the other two from the
                // picker.
                picker.setOnWheelListener(object : DatePicker.OnWheelListener{
                    override fun onYearWheeled(index: Int, year: String) {
                        picker.setTitleText(year+"-"+picker.selectedMonth+"-"+picker.selectedDay)
                    }

                    override fun onMonthWheeled(index: Int, month: String) {
                        picker.setTitleText(picker.getSelectedYear().toString()+"-"+month+"-"+picker.selectedDay)
                    }

                    override fun onDayWheeled(index: Int, day: String) {
                        picker.setTitleText(picker.getSelectedYear().toString()+"-"+picker.selectedMonth+"-"+day)
                    }

                })
                picker.show()
            }

        })

        val rl_body_height = findViewById<RelativeLayout>(R.id.rl_body_height)
        rl_body_height.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Options are the strings "80" to "250", which is 171 entries, so a height maps to
                // index height-80. For example, a cached "170" gives index 90. With nothing
                // cached, index 100 selects "180".
                val data = java.util.ArrayList<String>()
                for (i in 80..250){
                    data.add(i.toString())
                }

                var picker = OptionPicker(this@MyInfoActivity, data)
                picker.setCanceledOnTouchOutside(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@MyInfoActivity, 260.0f))
                picker.setTitleText(getString(R.string.body_height_unit))
                if (TextUtils.isEmpty(height)){
                    picker.setSelectedIndex(100)
                }else{
                    picker.setSelectedIndex(Integer.parseInt(height)-80)
                }
                // The picked string is sent as-is under "height" and becomes the new cache, which
                // keeps the index arithmetic above valid next time.
                picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener(){
                    override fun onOptionPicked(index: Int, item: String) {
                        Log.d("index", "------>index=$index, item=$item")
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        map.put("height",item)
                        modifyInformation(map)
                        val tv_body_height = findViewById<TextView>(R.id.tv_body_height)
                        tv_body_height.text = item

                        height = item
                    }

                })
                picker.show()
            }

        })

        val rl_body_weight = findViewById<RelativeLayout>(R.id.rl_body_weight)
        rl_body_weight.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Options are "5" to "150", which is 146 entries, so index = weight-5. For
                // example, a cached "60" gives index 55. The default index 35 selects "40".
                val data = java.util.ArrayList<String>()
                for (i in 5..150){
                    data.add(i.toString())
                }

                var picker = OptionPicker(this@MyInfoActivity, data)
                picker.setCanceledOnTouchOutside(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@MyInfoActivity, 260.0f))
                picker.setTitleText(getString(R.string.body_weight_unit))
                if (TextUtils.isEmpty(weight)){
                    picker.setSelectedIndex(35)
                }else{
                    picker.setSelectedIndex(Integer.parseInt(weight)-5)
                }
                picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener(){
                    override fun onOptionPicked(index: Int, item: String) {
                        Log.d("index", "------>index=$index, item=$item")
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        map.put("weight",item)
                        modifyInformation(map)
                        val tv_body_weight = findViewById<TextView>(R.id.tv_body_weight)
                        tv_body_weight.text = item

                        weight = item
                    }

                })
                picker.show()
            }

        })

        val rl_bwh = findViewById<RelativeLayout>(R.id.rl_bwh)
        rl_bwh.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // All three lists start at 30, so each index is value-30. The lists hold 201, 171
                // and 191 entries. A cached 85/60/90 gives indexes 55/30/60. The default 50/50/50
                // selects 80-80-80.
                val bustArray = java.util.ArrayList<String>()
                for (i in 30..230){
                    bustArray.add(i.toString())
                }

                val waistArray = java.util.ArrayList<String>()
                for (i in 30..200){
                    waistArray.add(i.toString())
                }

                val hipArray = java.util.ArrayList<String>()
                for (i in 30..220){
                    hipArray.add(i.toString())
                }

                var picker = ThreePicker(this@MyInfoActivity,bustArray,waistArray,hipArray)
                picker.setDividerVisible(true)
                picker.setCycleDisable(true)
                // Preselection uses the cached parts only when all three exist, matching how
                // initData shows the combined row.
                if (!TextUtils.isEmpty(myBust)&&!TextUtils.isEmpty(myWaist)&&!TextUtils.isEmpty(myHip)){
                    picker.setSelectedIndex(Integer.parseInt(myBust)-30,Integer.parseInt(myWaist)-30,Integer.parseInt(myHip)-30)
                }else picker.setSelectedIndex(50,50,50)
                picker.setFirstLabel(getString(R.string.bust), null)
                picker.setSecondLabel(getString(R.string.waist), null)
                picker.setThirdLabel(getString(R.string.hip), null)
                picker.setContentPadding(10, 0)
                picker.setCanceledOnTouchOutside(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@MyInfoActivity, 260.0f))
                picker.setTitleText(getString(R.string.bwh))
                picker.setOnPickListener(object : ThreePicker.OnPickListener{
                    override fun onPicked(firstindex: Int, secondindex: Int, thirdindex: Int) {
                        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")
                        var map = HashMap<String,String>()
                        map.put("uid",uid)
                        // The server takes the three measurements as one "threeCircles" string
                        // such as "85-60-90". The three caches are kept separately so the index
                        // arithmetic still works on the next opening.
                        var bwh = bustArray[firstindex]+"-"+waistArray[secondindex]+"-"+hipArray[thirdindex]
                        map.put("threeCircles",bwh)
                        modifyInformation(map)

                        val tv_body_bwh = findViewById<TextView>(R.id.tv_body_bwh)
                        tv_body_bwh.text = bwh

                        myBust = bustArray[firstindex]
                        myWaist = waistArray[secondindex]
                        myHip = hipArray[thirdindex]
                    }

                })
                picker.show()
            }

        })

        val rl_school = findViewById<RelativeLayout>(R.id.rl_school)
        rl_school.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(this@MyInfoActivity,ModifySchoolActivity::class.java))
            }

        })

        
        // Gives the back button focus after all the handlers are installed.
        findViewById<LinearLayout>(R.id.ll_back).requestFocus()

        val rl_talent = findViewById<RelativeLayout>(R.id.rl_talent)
        rl_talent.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@MyInfoActivity,ModifyTalentActivity::class.java)
                // Passes the cached talent, which stays "" until initData has loaded a non-empty
                // one.
                intent.putExtra("talent",talent)
                startActivity(intent)
            }

        })
    }

    /**
     * Shared by every picker. The map carries "uid" plus one changed field. The server message is
     * shown as a toast on any reply, whatever its code, and failures are silent. Callers have
     * already updated their row and cache, so a rejected change stays visible until the next
     * reload in onStart.
     */
    fun modifyInformation(map:Map<String,String>){
        NetWork.getInstance(this).getApi()
            .modifyInfo(map,object : Observer<BaseBean>{
                override fun onNext(t: BaseBean?) {
                    ToastUtil.showToast(this@MyInfoActivity,t!!.msg)
                    if (t.code == 200){

                    }
                }

                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                }

            })
    }

    /**
     * Only a successful return for the selector request started from the avatar click is handled;
     * cancelled or other results do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {

                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // Only one image can be selected, so the first entry is the choice; its
                    // compressed copy is what gets uploaded.
                    imgPath = selectList[0].compressPath

                    upload()
                }
            }
        }
    }

    /**
     * Builds a new storage client for each upload. It uses 15-second connect and socket timeouts,
     * at most 5 concurrent requests and 2 retries. The credentials provider fetches temporary
     * credentials from the app server, with the user id as a query parameter.
     */
    private fun upload(){
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数

        var uid = SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1")

        val credentialProvider = OSSAuthCredentialsProvider(ConstantUrl.host("https://dev.api.sample-app.example")+"/userupload/getImageInfo?uid="+uid)

        val oss = OSSClient(applicationContext, ConstantUrl.host("https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf)// 传入Endpoint

        // The extension is taken from the last dot, dot included. For example, uid "42", path
        // ".../a.jpg" and a clock value of 1234 give the object name "avatar/421234.jpg", so each
        // upload gets a distinct key.
        var index =  imgPath.lastIndexOf(".")
        var imgEndName = imgPath.substring(index)
        asyncPutImage(oss,"avatar/${uid}${System.currentTimeMillis()}${imgEndName}",imgPath)
    }

    /*
    * 异步上传
    * */
    fun asyncPutImage(oss: OSSClient, objectName: String, localFile: String) {
        // Start time for the duration logged when the upload succeeds.
        val starttime = System.currentTimeMillis()
        OSSLog.logDebug("upload start")
        // Both guards log a warning and return without uploading, so nothing is reported on the
        // screen.
        if ("" == objectName) {
            Log.w("AsyncPutImage", "ObjectNull")
            return
        }

        val file = File(localFile)
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist")
            Log.w("LocalFile", localFile)
            return
        }

        OSSLog.logDebug("create PutObjectRequest ")
        // 构造上传请求
        val put = PutObjectRequest(mBucket, objectName, localFile)

        // Asks the SDK to run a CRC64 check on the uploaded data.
        put.crC64 = OSSRequest.CRC64Config.YES // 开启cRc校验
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->
                Log.d("PutObject", "currentSize: $currentSize totalSize: $totalSize")
            }
        OSSLog.logDebug(" asyncPutObject ")
        // The upload runs asynchronously. Only on success is the server told the new key through
        // modifyAvatar, and only after that reply does the avatar view load the object key.
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // 上传成功
                var uid = Integer.parseInt(SharePreferenceHelper.getInstance(this@MyInfoActivity).getString("userId","1"))
                NetWork.getInstance(this@MyInfoActivity).getApi()
                    .modifyAvatar(uid,request.objectKey,object : Observer<BaseBean>{
                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: BaseBean?) {
                            // Loads by object key; the reply's code is not checked before this.
                            GlideUtils.loadRoundImg(this@MyInfoActivity,request.objectKey,findViewById<ImageView>(R.id.img_avatar))
                        }

                        override fun onCompleted() {
                        }

                    })
                val endtime = System.currentTimeMillis()
                // Elapsed milliseconds, logged as seconds; for example, 2500 ms logs 2.5.
                val duration = (endtime - starttime) // 毫秒
                OSSLog.logDebug("OSSCompletedCallback cost: ${duration / 1000f}")

            }

            // A failure is not reported to the screen. Only a client exception's stack trace is
            // printed, and the avatar keeps its old image.
            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                // 请求异常
                clientException?.printStackTrace()
                clientException?.toString()
                serviceException?.toString()
            }
        })
    }
}
