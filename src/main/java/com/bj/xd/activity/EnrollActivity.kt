/*
 * Runs the enrollment screen for one activity. The user identifies an organization in one of two
 * ways: by typing or scanning a code that getOrganizationByCode checks with the server, or by
 * picking a province and then choosing from OrganizationListActivity. Either path sets organId and
 * calls setCanEnroll(true). The enroll button needs both canEnroll and the agreement checkbox,
 * then either opens PayPopup for a paid entry or calls joinIn. Payment outcomes come back through
 * the PayInterface callbacks or an EventBus PaySuccessEntity; the activity is registered with
 * EventBus in onCreate and unregistered in onDestroy.
 */
package com.bj.xd.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import cn.qqtheme.framework.picker.AddressPicker
import cn.qqtheme.framework.util.ConvertUtils

import com.alibaba.fastjson.JSON
import com.bj.xd.R
import com.bj.xd.activity.protocol.EnrollProtocolActivity
import com.bj.xd.bean.AuditionEntity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.OrganizationEntity
import com.bj.xd.bean.PayEnrollEntity
import com.bj.xd.bean.PaySuccessEntity
import com.bj.xd.bean.RegistInfo
import com.bj.xd.http.NetWork
import com.bj.xd.popup.PayPopup
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import com.yanzhenjie.permission.AndPermission

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer

class EnrollActivity : PinkBaseActivity(),PayPopup.PayInterface {


    /**
     * Changed only through setCanEnroll; becomes true once an organization is resolved by a code
     * lookup with is_choice 0 or by a list selection, and together with isAgree it gates the
     * enroll button.
     */
    private var canEnroll:Boolean = false
    /**
     * Recomputed on every edit of the code field; true when the trimmed code has at least 10
     * characters.
     */
    private var canClickCommit:Boolean = false
    /**
     * Sent to getEnrollBean and to PayPopup; stays 0 until an organization is resolved.
     */
    private var organId: Int = 0
    /**
     * Assigned only from a getOrganizationList response with code 200; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var organEntity: OrganizationEntity
    /**
     * Decided once in onCreate from the fee extras and read when the enroll button is tapped.
     */
    private var needPay:Boolean = false
    /**
     * Taken from the "activityId" extra (default 0) and passed to every API call, the protocol
     * screen and PayPopup.
     */
    var activityId:Int = 0
    /**
     * Mirrors the checkbox state and is changed only by the ll_checkbox click handler.
     */
    private var isAgree = false
    private var is_celebrity = 0

    /**
     * Reads the intent extras, decides whether entry is paid, registers with EventBus and wires
     * every click and text listener; the organization lookups run from these listeners.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enroll_layout)
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = getString(R.string.enroll)

        activityId = intent.getIntExtra("activityId",0)
        val registrationFee = intent.getStringExtra("registration_fee")
        val isRegistrationFee = intent.getStringExtra("is_registration_fee")
        is_celebrity = intent.getIntExtra("is_celebrity",0)

        // Entry is free if the fee flag is "0" or is_celebrity is 0, whichever holds; e.g. flag
        // "1" with is_celebrity 0 is free. With is_celebrity non-zero and a flag that is neither
        // "0" nor "1", needPay stays false and the pay-state text keeps its layout value.
        if(isRegistrationFee == "0" || is_celebrity == 0){
            val tvMoney = findViewById<TextView>(R.id.tv_enroll_pay_state)
            tvMoney.text = resources.getString(R.string.free)
            needPay = false
        }else {
            if(isRegistrationFee == "1"){
                val tvMoney = findViewById<TextView>(R.id.tv_enroll_pay_state)
                tvMoney.text = registrationFee
                needPay = true
            }
        }


        /**
         * 注册广播
         */
        EventBus.getDefault().register(this)


        val tvCommit = findViewById<TextView>(R.id.tv_commit)
        val etOrganizationCode = findViewById<EditText>(R.id.et_organization_code)
        etOrganizationCode.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val etOrganizationCode = findViewById<EditText>(R.id.et_organization_code)
                val code = etOrganizationCode.text.toString().trim()
                // Example: "ABC1234567" (10 characters) turns the commit button red and enables
                // it; deleting one character turns it gray again.
                if(!TextUtils.isEmpty(code) && code.length >= 10){
                    canClickCommit = true
                    val tvCommit = findViewById<TextView>(R.id.tv_commit)
                    tvCommit.background = resources.getDrawable(R.drawable.shape_enroll_btn_red)
                    tvCommit.setTextColor(resources.getColor(R.color.white))
                }else{
                    canClickCommit = false
                    val tvCommit = findViewById<TextView>(R.id.tv_commit)
                    tvCommit.background = resources.getDrawable(R.drawable.shape_enroll_btn_gray)
                    tvCommit.setTextColor(Color.parseColor("#9c9c9c"))
                }
            }

        })
        tvCommit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The button stays clickable while disabled; a tap then only shows a toast asking
                // for a correct code.
                if(canClickCommit){
                    getOrganizationByCode()
                }else{
                    ToastUtil.showToast(this@EnrollActivity,R.string.please_input_correct_organization_code)
                }
            }
        })

        // Tapping the background image hides it; nothing on this screen makes it visible again.
        val imgBg = findViewById<ImageView>(R.id.img_enroll_bg)
        imgBg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val imgBg = findViewById<ImageView>(R.id.img_enroll_bg)
                imgBg.visibility = View.GONE
            }
        })

        /**
         * 返回
         */
        val llBack = findViewById<LinearLayout>(R.id.ll_back)
        llBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Scanning needs the storage and camera permissions. When they are granted, ScanActivity
        // opens with SCAN_REQUEST_CODE and its result is handled in onActivityResult. When they
        // are denied, the settings page opens only if they were permanently denied; otherwise
        // nothing happens.
        val imgScan = findViewById<ImageView>(R.id.img_scan)
        imgScan.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // 申请权限。
                AndPermission.with(this@EnrollActivity)
                        .runtime()
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .onGranted { permissions ->
                            startActivityForResult(Intent(this@EnrollActivity,ScanActivity::class.java),SCAN_REQUEST_CODE)
                        }
                        .onDenied { permissions ->
                            if (AndPermission.hasAlwaysDeniedPermission(this@EnrollActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                                // 这些权限被用户总是拒绝。
                                AndPermission.permissionSetting(this@EnrollActivity).execute()
                            }
                        }
                        .start()
            }
        })


        /**
         * 城市
         */
        val jsoncity = ConvertUtils.toString(assets.open("city.json"))
        // city.json is read and parsed synchronously in onCreate, and the parsed provinces are
        // copied into the list that every AddressPicker below is built from.
        val lstCityEntity = JSON.parseArray(jsoncity,Province::class.java)
        val list = ArrayList<Province>()
        list.addAll(lstCityEntity)

        val tvAddress = findViewById<TextView>(R.id.tv_address)
        tvAddress.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A new three-level picker is built on each tap, with the three columns weighted
                // equally.
                val picker = AddressPicker(this@EnrollActivity,list)
                picker.setHideProvince(false)
                picker.setHideCounty(false)
                picker.setCancelTextColor(Color.parseColor("#ff5a00"))
                picker.setSubmitTextColor(Color.parseColor("#ff5a00"))
                picker.setTextColor(Color.parseColor("#191919"))
                picker.setDividerColor(Color.parseColor("#f5f5f5"))
                picker.setTopLineColor(Color.parseColor("#f5f5f5"))
                picker.setTopBackgroundColor(Color.parseColor("#f5f5f5"))
                picker.setHeight(DensityUtil.dip2px(this@EnrollActivity,260f))
                picker.setColumnWeight(0.33333334f,0.33333334f,0.33333334f)
                picker.setOnAddressPickListener(object : AddressPicker.OnAddressPickListener{
                    override fun onAddressPicked(province: Province?, city: City?, county: County?) {
                        val tvAddress = findViewById<TextView>(R.id.tv_address)
                        // The !! operators throw if the picker hands back a null level.
                        tvAddress.text = province!!.areaName + "\t" +
                                city!!.areaName + "\t" + county!!.areaName
                        showProgressBar()
                        val strId = SharePreferenceHelper.getInstance(this@EnrollActivity).getString("userId","0")
                        // Only the province areaId is sent; the city and county only change the
                        // displayed text. The stored userId defaults to "0", and toInt throws
                        // NumberFormatException if the stored value is not numeric.
                        NetWork.getInstance(this@EnrollActivity).getApi()
                                .getOrganizationList(strId.toInt(),activityId,province.areaId.toInt(),object : Observer<OrganizationEntity>{
                                    override fun onNext(t: OrganizationEntity?) {
                                        // A response with code 200 and no organizations shows a
                                        // toast; otherwise the whole entity is passed to
                                        // OrganizationListActivity, whose pick returns under
                                        // SELECT_ORGANIZATION. Any other code shows the server
                                        // msg.
                                        if(t?.code == 200){
                                            organEntity = t
                                            if(t.organinfos == null || t.organinfos.size == 0){
                                                ToastUtil.showToast(this@EnrollActivity,getString(R.string.null_organization))
                                            }else{
                                                val listIntent = Intent(this@EnrollActivity,OrganizationListActivity::class.java)
                                                listIntent.putExtra("OrganizationEntity",t)
                                                startActivityForResult(listIntent,SELECT_ORGANIZATION)
                                            }
                                        }else{
                                            ToastUtil.showToast(this@EnrollActivity,t!!.msg)
                                        }
                                    }

                                    override fun onCompleted() {
                                        hideProgressBar()
                                    }

                                    // Errors only hide the progress bar; no message is shown.
                                    override fun onError(e: Throwable?) {
                                        hideProgressBar()
                                    }

                                })
                    }

                })
                picker.show()
            }

        })

        /**
         * 立即入驻
         */
        val tvEnroll = findViewById<TextView>(R.id.tv_enroll_btn)
        tvEnroll.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // There are three cases: without agreement a toast is shown, without a resolved
                // organization nothing happens, and otherwise the screen pays or joins.
                if(!isAgree){
                    ToastUtil.showToast(this@EnrollActivity,R.string.agree_enroll_protocol)
                }else if (!canEnroll){

                }else{
                    if(needPay){
                        // The activity is both the context and the PayInterface receiver.
                        // Assigning the lateinit payPopup here is what the payment callbacks below
                        // rely on when they call dismiss.
                        payPopup = PayPopup(this@EnrollActivity,this@EnrollActivity,organId)
                        payPopup.setBackgroundDrawable(null)
                        val enrollView = window.decorView
                        payPopup.showAtLocation(enrollView.rootView, Gravity.BOTTOM,0,0)
                        val tvMoney = findViewById<TextView>(R.id.tv_enroll_pay_state)
                        // The amount is the pay-state text plus the unit string; e.g. a fee text
                        // of "50" becomes "50" followed by the unit.
                        payPopup.setMoney(tvMoney.text.toString() + resources.getString(R.string.unit))
                        payPopup.setActivityId(activityId)
                    }else{
                        // A free entry goes straight to the enrollment request.
                        joinIn()
                    }
                }
            }

        })

        /**
         * 同意协议
         */
        val llCheckbox = findViewById<LinearLayout>(R.id.ll_checkbox)
        llCheckbox.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val checkbox = findViewById<CheckBox>(R.id.checkbox)
                // The checkbox is toggled by hand because the click lands on the surrounding
                // layout; isAgree is then read back from it.
                checkbox.isChecked = !checkbox.isChecked
                isAgree = findViewById<CheckBox>(R.id.checkbox).isChecked
                if(isAgree){
                    findViewById<CheckBox>(R.id.checkbox)
                            .background = ContextCompat.getDrawable(this@EnrollActivity,R.drawable.checkbox_selected)
                }else{
                    findViewById<CheckBox>(R.id.checkbox)
                            .background = ContextCompat.getDrawable(this@EnrollActivity,R.drawable.checkbox_unselected)
                }
                // Passing the current canEnroll only re-applies the button style for the new
                // isAgree value.
                setCanEnroll(canEnroll)
            }
        })

        val tvProtocol = findViewById<TextView>(R.id.tv_protocol)
        tvProtocol.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Opens the agreement text for this activity with type 1.
                val intent = Intent(this@EnrollActivity,EnrollProtocolActivity::class.java)
                intent.putExtra("activityId",activityId)
                intent.putExtra("type",1)
                startActivity(intent)
            }

        })
    }

    /**
     * Filled by PayPopup through setPayOrder and reported to the server in paySuccess; it stays
     * empty until the popup supplies it.
     */
    private var wxOrder = ""
    override fun setPayOrder(order: String) {
        wxOrder = order
    }

    /**
     * Sent with getEnrollBean. It is filled by either branch of a successful code lookup and stays
     * empty when the organization comes only from the address list.
     */
    private var organ_code = ""
    /**
     * Stores the flag and restyles the enroll button, which is red only when both canEnroll and
     * isAgree hold.
     */
    fun setCanEnroll(canenroll:Boolean){
        canEnroll = canenroll
        if(canEnroll && isAgree){
            findViewById<TextView>(R.id.tv_enroll_btn).background =  resources.getDrawable(R.drawable.shape_red_login_btn)
            findViewById<TextView>(R.id.tv_enroll_btn).setTextColor(resources.getColor(R.color.white))
        }else{
            findViewById<TextView>(R.id.tv_enroll_btn).background =  resources.getDrawable(R.drawable.shape_gray_login_btn)
            findViewById<TextView>(R.id.tv_enroll_btn).setTextColor(Color.parseColor("#9c9c9c"))
        }
    }

    fun joinIn(){
        // Here the userId falls back to "1", while the lookups fall back to "0".
        val strId = SharePreferenceHelper.getInstance(this).getString("userId","1")
        val userId = strId.toInt()
        NetWork.getInstance(this@EnrollActivity).getApi()
                .getEnrollBean(activityId,userId,organId,organ_code,object : Observer<BaseBean>{
                    // On code 200, listeners receive RegistInfo and the screen closes; any other
                    // code shows msg. onCompleted and onError are empty, so a failed request
                    // leaves the screen as it was with no message.
                    override fun onNext(t: BaseBean?) {
                        if(t?.code == 200){
                            EventBus.getDefault().post(RegistInfo())
                            finish()
                        }else{
                            ToastUtil.showToast(this@EnrollActivity,t!!.msg)
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
    }

    /**
     * Looks up the trimmed code. is_choice 0 means the server returned one organization, which
     * fills organId, the address, name and detail fields and enables enrollment. Any other value
     * keeps the code and asks the user to pick an address, which leads to the getOrganizationList
     * path.
     */
    fun getOrganizationByCode(){
        showProgressBar()
        val tvOrganizationCode = findViewById<EditText>(R.id.et_organization_code)
        val organizationCode = tvOrganizationCode.text.toString().trim()
        val strId = SharePreferenceHelper.getInstance(this).getString("userId","0")
        NetWork.getInstance(this).getApi()
                .getAudition(strId.toInt(),activityId,organizationCode , object : Observer<AuditionEntity> {
                    override fun onNext(t: AuditionEntity?) {
                        // The !! throws if the response is null.
                        if(t!!.code == 200){
                            if(t.is_choice == 0){
                                organId = t.organinfo.id.toInt()
                                val etOrganizationCode = findViewById<EditText>(R.id.et_organization_code)
                                // This reads the field again without trimming, unlike
                                // organizationCode above.
                                organ_code = etOrganizationCode.text.toString()
                                setCanEnroll(true)
                                val tvAddress = findViewById<TextView>(R.id.tv_address)
                                tvAddress.text = t.organinfo.province + "\t" + t.organinfo.city + "\t" + t.organinfo.district
                                val tvOrganizationName = findViewById<TextView>(R.id.tv_organization_name)
                                tvOrganizationName.text = t.organinfo.organ_name
                                val tvDetailAddress = findViewById<TextView>(R.id.tv_detail_address)
                                tvDetailAddress.text = t.organinfo.address
                            }else{
                                organ_code = organizationCode
                                ToastUtil.showToast(this@EnrollActivity,R.string.please_select_org_address)
                            }
                        }else{
                            ToastUtil.showToast(this@EnrollActivity,t.msg)
                        }
                    }

                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                })
    }

    lateinit var payPopup:PayPopup
    /**
     * The request codes tell the scan result apart from the organization-list result in
     * onActivityResult.
     */
    val SCAN_REQUEST_CODE = 1001
    val SELECT_ORGANIZATION = 1002
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Setting the text fires the TextWatcher, which updates the commit button. The lookup then
        // runs at once whatever the code length. The !! throws if the result carries no Intent.
        if(requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK){
            val strCode = data!!.getStringExtra("scan")
            val etOrganizationCode = findViewById<EditText>(R.id.et_organization_code)
            etOrganizationCode.text = Editable.Factory.getInstance().newEditable(strCode)
            getOrganizationByCode()
        }else if(requestCode == SELECT_ORGANIZATION && resultCode == RESULT_OK){
            // The address picked earlier is already shown, so only the id, name and detail address
            // are filled from the selected organization.
            val organinfo = data!!.getSerializableExtra("organization") as OrganizationEntity.OrganinfosBean
            organId = organinfo.id.toInt()
            setCanEnroll(true)
            val tvOrganizationName = findViewById<TextView>(R.id.tv_organization_name)
            tvOrganizationName.text = organinfo.organ_name
            val tvDetailAddress = findViewById<TextView>(R.id.tv_detail_address)
            tvDetailAddress.text = organinfo.address
        }

    }

    /**
     * Delivered on the main thread when a PaySuccessEntity is posted. It dismisses the popup,
     * notifies listeners and reports wxOrder through payCallBack. finish() runs right after the
     * request is issued, and the toasts in onNext use applicationContext, which outlives this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paySuccess(entity:PaySuccessEntity){
        payPopup.dismiss()
        EventBus.getDefault().post(PayEnrollEntity())
        EventBus.getDefault().post(RegistInfo())
        NetWork.getInstance(applicationContext).getApi()
                .payCallBack(wxOrder,object : Observer<BaseBean>{
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(t: BaseBean?) {
                        if(t?.code == 200){
                            ToastUtil.showToast(applicationContext,R.string.pay_success)
                            finish()
                        }else{
                            ToastUtil.showToast(applicationContext,t!!.msg)
                        }
                    }
                })
        finish()

    }

    /**
     * Unlike paySuccess, this makes no server call; it only dismisses, notifies and closes.
     */
    override fun havePay() {
        payPopup.dismiss()
        EventBus.getDefault().post(PayEnrollEntity())
        EventBus.getDefault().post(RegistInfo())
        finish()
    }

    /**
     * Does the same three steps as havePay.
     */
    override fun aliPaySuccess() {
        payPopup.dismiss()
        EventBus.getDefault().post(PayEnrollEntity())
        EventBus.getDefault().post(RegistInfo())
        finish()
    }

    /**
     * Matches the register call in onCreate; without it EventBus would keep this activity and
     * could still deliver PaySuccessEntity to it after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        /**
         * 反注册
         */
        EventBus.getDefault().unregister(this)
    }
}
