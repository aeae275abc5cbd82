/*
 * Edits the receiver name, address and contact phone. Fields start from the PersonInfo cached in
 * InfCache, and the phone falls back to the cached mobile number. On confirm, the three inputs are
 * checked in order and applied to person.copy(). A full profile post is sent only when that copy's
 * snapshot differs from the cached person's. On success the three values are written back into the
 * cached PersonInfo and the screen closes. An error also closes it after a toast.
 */
package com.ixdera.share.activity.left;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.http.HttpCallback;
import cn.selmevex.mall.http.HttpResponse;

import com.ixdera.net.ApiPostRequest;
import com.ixdera.net.model.PersonInfo;
import com.ixdera.net.model.PersonInfoResult;
import com.ixdera.share.activity.base.BaseActivity;
import com.leo.base.widget.T;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心 - 收货地址/联系电话 的activity
 *
 */
public class PersonAddressActivity extends BaseActivity implements OnClickListener , HttpCallback{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_address_layout);

        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.sure_view).setOnClickListener(this);
        ((TextView)findViewById(R.id.the_title_bar_text_id)).setText("收货地址");

        nameView = (EditText)findViewById(R.id.user_name_view);
        addressView = (EditText)findViewById(R.id.address_view);
        phoneView = (EditText)findViewById(R.id.contact_phone_view);

        // The result is null when nothing is cached. The fields then stay blank, apart from the
        // phone fallback below.
        PersonInfoResult result = InfCache.init(activityContext).getPersonInfoResult();
        PersonInfo person = result == null ? null : result.getPersonInfo();

        //联系方式
        String contactPhone = null;
        if(person!=null){
            //设置默认姓名
            nameView.setText(person.getRealName());
            //设置默认地址
            addressView.setText(person.getAddress());
            contactPhone = person.getContactNumber();
        }
        // Covers both a missing person and an empty contact number.
        if(TextUtils.isEmpty(contactPhone)){
            contactPhone = InfCache.init(activityContext).getMobile();
        }
        phoneView.setText(contactPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_bar_back_btn_id:
                finish();
                break;

            case R.id.sure_view:
                validateAndSave();
                break;
        }
    }

    /**验证输入的 姓名 地址 联系方式*/
    private void validateAndSave(){
        // Not trimmed, so spaces count toward the length check below.
        String contactPhone = phoneView.getText().toString();
        if(TextUtils.isEmpty(contactPhone)){
            T.toast(activityContext,"请输入手机号码");
            return;
        }
        // Only the length is checked: exactly 11 characters passes, and 10 or 12 shows the format
        // toast.
        if(contactPhone.length()!=11){
            T.toast(activityContext,"手机号码格式不正确");
            return;
        }

        String newName = nameView.getText().toString();
        if(TextUtils.isEmpty(newName)){
            T.toast(activityContext,"请输入真实姓名");
            return;
        }else if(!newName.matches("^[a-zA-Z\\u4e00-\\u9fa5]+$")){
            T.toast(activityContext,"请输入真实姓名");
            return;
        }

        String address = addressView.getText().toString();
        if(TextUtils.isEmpty(address)){
            T.toast(activityContext,"请输入地址");
            return;
        }

        // Reached only after the phone, name and address checks all pass, in that order. The first
        // failing check shows one toast and stops.
        saveAddress(contactPhone,newName,address);
    }

    /**保存收货地址、联系方式*/
    private void saveAddress(String contactPhone,String realName,String address){
        // Reads the cache again. With no cached person nothing happens: no request, no toast, and
        // the screen stays open.
        PersonInfoResult result = InfCache.init(activityContext).getPersonInfoResult();
        PersonInfo person = result == null ? null : result.getPersonInfo();
        if(person!=null){
            // The edits go onto the object returned by copy(), and the snapshot comparison below
            // sets it against the cached person.
            editedUser = person.copy();
            editedUser.setRealName(realName);
            editedUser.setAddress(address);
            editedUser.setContactNumber(contactPhone);

            // Equal snapshots mean nothing changed, so the screen reports success and closes
            // without sending a request.
            if(!person.getSnapshot().equals(editedUser.getSnapshot())){
                //提交修改到服务器
                ApiPostRequest api = new ApiPostRequest(activityContext,12,this);
                Map<String,Object> params = new HashMap<String,Object>();
                // Every profile field is sent, taken from the edited copy, so fields outside this
                // screen are sent with their cached values.
                params.put("nickName",editedUser.getNickName());
                params.put("realName",editedUser.getRealName());
                params.put("sex",editedUser.getSex());
                params.put("birthday",editedUser.getBirthday());
                params.put("qq",editedUser.getQq());
                params.put("email",editedUser.getEmail());
                params.put("school",editedUser.getSchool());
                params.put("userLike",editedUser.getUserLike());

                //用户星座/生肖/职业/地区/地址/联系方式
                params.put("constellId",editedUser.getConstellationId());
                params.put("zodiacId",editedUser.getZodiacId());
                params.put("jobTypeId",editedUser.getJobTypeId());
                params.put("provinceId",editedUser.getProvinceId());
                params.put("cityId",editedUser.getCityId());
                params.put("address",editedUser.getAddress());
                params.put("contactNumber",editedUser.getContactNumber());

                api.send("CustomerInfoPost",params,true);

            }else{
                T.toast(activityContext,"保存成功");
                finish();
            }
        }
    }

    @Override
    public void onHttpSuccess(int requestId, HttpResponse response) {
        if(isDestroyed) return;
        T.toast(activityContext,"保存成功!");
        // Reads the cache again and copies only the three edited fields into it, so the cache
        // matches what was posted.
        PersonInfo userData = InfCache.init(activityContext).getPersonInfoResult().getPersonInfo();
        if(userData!=null&&editedUser!=null){
            userData.setRealName(editedUser.getRealName());
            userData.setAddress(editedUser.getAddress());
            userData.setContactNumber(editedUser.getContactNumber());
        }
        finish();
    }

    @Override
    public void onHttpError(int requestId, int errorCode, String errorMsg) {
        if(isDestroyed) return;
        // The screen closes on error too, and the edits are discarded.
        T.toast(activityContext,errorMsg);
        finish();
    }

    /**手机号码控件*/
    private EditText phoneView;
    /**姓名控件*/
    private EditText nameView;
    /**地址控件*/
    private EditText addressView;

    /**编辑后的客户信息*/
    private PersonInfo editedUser;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // References are dropped once the activity is gone.
        editedUser = null;
        nameView = null;
        addressView = null;
    }
}
