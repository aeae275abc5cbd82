/*
 * Shows and edits the signed-in user's profile. Request 601 loads the profile into user, which
 * refreshUI renders. Nickname, sex, birthday and area edits come back through the dialog callbacks
 * onEdit, onSelect and onChoose, and all of them post request 602 through sendUserUpdateRequest.
 * The edit being posted is remembered in changeType and changeValue so that refreshValue can apply
 * it to user only after the server confirms it. Avatar changes go through the base picture
 * chooser, whose ready entity is uploaded as request 611; the edit callbacks read user and so rely
 * on request 601 having completed.
 */
package cn.selmevex.mall.ui.model.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.selmevex.llmao.activity.R;
import cn.selmevex.mall.common.cache.AreaCache;
import cn.selmevex.mall.common.cache.InfCache;
import cn.selmevex.mall.common.view.circleimg.CircularImage;
import cn.selmevex.mall.common.view.dialog.SelectDialog;
import cn.selmevex.mall.http.handler.CustomerInfoHandler;
import cn.selmevex.mall.http.resp.CustomerInfoResp;
import cn.selmevex.mall.http.resp.UploadResp;
import cn.selmevex.mall.ui.model.common.BasePicChooseActivity;
import cn.selmevex.mall.ui.model.personal.dialog.EditDatePickerDialog;
import cn.selmevex.mall.ui.model.personal.dialog.PersonEditDialog;
import cn.selmevex.mall.ui.model.personal.dialog.PersonInfoDialog;

import com.leo.base.entity.LMessage;
import com.leo.base.entity.UploadEntity;
import com.leo.base.util.FileUtils;
import com.leo.base.util.L;
import com.leo.base.util.StringUtils;
import com.leo.base.widget.T;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageOptionsUtil;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人编辑页面
 */
public class PersonEditActivity extends BasePicChooseActivity implements View.OnClickListener, PersonInfoDialog.AreaChooseListener, PersonEditDialog.EditListener, SelectDialog.SelectListener {
    /**
     * These codes tag the dialog that produced a callback. For nickname, sex, area and birthday
     * they are also sent as the updateType value.
     */
    public static final int NICK_NAME_CODE = 1;
    public static final int SEX_CODE = 2;
    public static final int AREA_CODE = 3;
    public static final int BIRTH_CODE = 4;
    public static final int HEAD_ICON_CODE = 8;
    /**
     * Profile as last confirmed by the server; each edit is compared against it before posting.
     */
    private CustomerInfoResp user;
    private TextView nick_name_view;
    private TextView sex_view;
    private TextView birth_view;
    private TextView address_view;
    private CircularImage headIcon;

    /**
     * Type and value of the most recent posted edit. A new edit replaces them, and refreshValue
     * applies them on success.
     */
    private int changeType;
    private String changeValue;
    /**
     * Province and city ids that seed the area dialog; refreshUI refreshes them from user and
     * onChoose from the dialog.
     */
    int pId;
    int cId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_edit);
        handler = new CustomerInfoHandler(this);
        isNeedLogin = true;
        commandId = 0x1002;
        initUI();
    }

    public void initUI() {
        findViewById(R.id.head_icon_layout).setOnClickListener(this);
        findViewById(R.id.nick_name_layout).setOnClickListener(this);
        findViewById(R.id.sex_layout).setOnClickListener(this);
        findViewById(R.id.birth_layout).setOnClickListener(this);
        findViewById(R.id.mobile_layout).setOnClickListener(this);
        findViewById(R.id.address_layout).setOnClickListener(this);
        findViewById(R.id.update_password).setOnClickListener(this);

        headIcon = (CircularImage) findViewById(R.id.head_icon_view);
        nick_name_view = (TextView) findViewById(R.id.nick_name_view);
        sex_view = (TextView) findViewById(R.id.sex_view);
        birth_view = (TextView) findViewById(R.id.birth_view);
        address_view = (TextView) findViewById(R.id.address_view);
    }

    @Override
    protected void initData() {
        sendUserRequest();
    }

    @Override
    protected void onResume() {
        // Mobile number and head icon are read from InfCache on every resume; the cached nickname
        // is shown only until the profile has loaded.
        super.onResume();
        InfCache cache = InfCache.init(this);
        TextView mobile_view = (TextView) findViewById(R.id.mobile_view);
        mobile_view.setText(cache.getMobile());
        ImageLoader.getInstance().displayImage(cache.getHeadIcon(), headIcon, ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
        if (user == null)
            nick_name_view.setText(cache.getNickName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_icon_layout:
                // The position chosen in this two-item list is passed straight to selectPic in
                // onSelect.
                showSelectDialog(HEAD_ICON_CODE, new String[]{"从相册中选择", "拍照"});
                break;
            case R.id.nick_name_layout:
                // The current text is passed as the dialog's initial value.
                showEditDialog(NICK_NAME_CODE, "修改昵称", nick_name_view.getText().toString());
                break;
            case R.id.sex_layout:
                showSelectDialog(SEX_CODE, new String[]{"男", "女"});
                break;
            case R.id.birth_layout:
                EditDatePickerDialog dateDialog =
                        new EditDatePickerDialog(this, birth_view.getText().toString(), this, BIRTH_CODE);
                dateDialog.show();
                break;
            case R.id.address_layout:
                PersonInfoDialog dialog = new PersonInfoDialog(this, this.pId, this.cId, this);
                dialog.show();
                break;
            case R.id.update_password:
                Intent intent = new Intent();
                // Opens the password screen by intent action rather than by class.
                intent.setAction("activity.mall.changepwdactivity");
                startActivity(intent);
                break;
        }
    }

    private void showEditDialog(int backCode, String title, String value) {
        PersonEditDialog dialog = new PersonEditDialog(mContext, this, backCode);
        dialog.setTitleTxt(title);
        dialog.setValue(value);
        dialog.show();
    }

    private void showSelectDialog(int backCode, String[] items) {
        SelectDialog dialog = new SelectDialog(mContext, this, backCode);
        dialog.setItems(items);
        dialog.show();
    }

    @Override
    public void onEdit(int backCode, String value) {
        switch (backCode) {
            case NICK_NAME_CODE:
                if (StringUtils.isBlank(value)) {
                    T.ss(R.string.person_nickname_err);
                } else {
                    if (!value.equals(user.nickName)) {
                        sendUserUpdateRequest(backCode, value);
                    }
                }
                break;
            case BIRTH_CODE:
                // Parsing and then reformatting normalizes the date before it is compared with the
                // stored birthday, so "1990-1-5" becomes "1990-01-05". Text that does not parse is
                // logged and ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(value);
                    if (!sdf.format(date).equals(user.birthday)) {
                        sendUserUpdateRequest(backCode, sdf.format(date));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(int backCode, int position) {
        if (backCode == HEAD_ICON_CODE) {
            selectPic(position);
        }
        // Dialog positions map to sex codes 1 and 2 (position 0 male, 1 female), matching
        // refreshUI; picking the current sex sends nothing.
        if (backCode == SEX_CODE && Integer.valueOf(position + 1) != user.sex) {
            sendUserUpdateRequest(SEX_CODE, (position + 1) + "");
        }
    }

    @Override
    public void onChoose(int pid, int cid) {
        // The ids are stored even when unchanged so the next area dialog opens on this choice. A
        // change is posted as "pid-cid", e.g. province 11 and city 101 as "11-101".
        this.pId = pid;
        this.cId = cid;
        if (pid != user.resideProvince || cid != user.resideCity) {
            sendUserUpdateRequest(AREA_CODE, pid + "-" + cid);
        }
    }

    private void sendUserRequest() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<String, String>();
        handler.start("CustomerInfo", params, 601);
    }

    private void sendUserUpdateRequest(int code, String value) {
        // Non-positive codes, empty values and values equal to the loaded profile are dropped
        // before anything is sent.
        if (code <= 0 || TextUtils.isEmpty(value)) {
            return;
        }
        if (!isRealChange(code, value)) {
            return;
        }
        showProgressDialog("");
        // Stored before the request because the success handler reads them to update user.
        changeType = code;
        changeValue = value;
        Map<String, String> params = new HashMap<String, String>();
        params.put("updateType", code + "");
        params.put("updateValue", value);
        handler.start("CustomerInfoPost", params, 602);
    }

    @Override
    public void onResultSuccess(LMessage msg, int requestId) {
        super.onResultSuccess(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 601:
                user = (CustomerInfoResp) msg.getObj();
                if (user != null) {
                    refreshUI();
                } else {
                    user = new CustomerInfoResp();
                }
                // The profile layout is shown even when the response object is null, leaving the
                // fields at their defaults and edits comparing against an empty profile.
                findViewById(R.id.list_layout).setVisibility(View.GONE);
                findViewById(R.id.person_layout).setVisibility(View.VISIBLE);
                break;
            case 602:
                // refreshValue applies the stored pending edit rather than anything read from the
                // response.
                T.ss(R.string.person_success);
                refreshValue();
                break;
            case 611:
                UploadResp uResp = (UploadResp) msg.getObj();
                if (uResp != null) {
                    String url = uResp.url;
                    L.e("log", "url:" + url);
                    // The cropped file is copied into the image loader's cache directory under the
                    // name generated from the returned URL, so displaying that URL can use the
                    // local copy. The URL then goes into InfCache, which onResume reads, and into
                    // user.
                    HashCodeFileNameGenerator md5Gen = new HashCodeFileNameGenerator();
                    String fileName = md5Gen.generate(url);
                    String filePath = StorageUtils.getCacheDirectory(this).getPath();
                    File file = new File((getTempDir() + "crop_img.jpg"));
                    FileUtils.copy(file, filePath, fileName);
                    InfCache.init(mContext).setHeadIcon(url);
                    user.headIcon = url;
                    T.ss(R.string.head_upload_success);
                    CircularImage headIcon = (CircularImage) findViewById(R.id.head_icon_view);
                    ImageLoader.getInstance().displayImage(url, headIcon);
                    // The temporary crop is deleted once it has been copied.
                    if (file.exists()) {
                        file.delete();
                    }
                }
                break;
        }
    }

    @Override
    public void onResultFail(LMessage msg, int requestId) {
        super.onResultFail(msg, requestId);
        dismissProgressDialog();
        switch (requestId) {
            case 601:
                // Only a failed profile load changes the layout; a failed update or upload just
                // shows the server message in a toast.
                handleLayout(msg.getWhat(), msg.getStr());
                break;
            case 602:
                T.ss(msg.getStr());
                break;
            case 611:
                T.ss(msg.getStr());
                break;
        }
    }

    /**
     * Returns false for any code other than the four editable fields, so those never reach the
     * server. Area values are split on "-" into province and city ids, so "11-101" compares 11 and
     * 101 against the stored ids.
     */
    private boolean isRealChange(int code, String value) {
        boolean isChange = true;
        switch (code) {
            case NICK_NAME_CODE:
                isChange = !value.equals(user.nickName);
                break;
            case SEX_CODE:
                isChange = (Integer.valueOf(value) != user.sex);
                break;
            case AREA_CODE:
                String[] arr = value.split("-");
                int pId = Integer.valueOf(arr[0]);
                int cId = Integer.valueOf(arr[1]);
                isChange = (pId != user.resideProvince || cId != user.resideCity);
                break;
            case BIRTH_CODE:
                isChange = !value.equals(user.birthday);
                break;
            default:
                isChange = false;
                break;
        }
        return isChange;
    }

    /**
     * Copies the confirmed edit into user, and a nickname also into InfCache, then redraws
     * everything from user.
     */
    private void refreshValue() {
        switch (changeType) {
            case NICK_NAME_CODE:
                user.nickName = changeValue;
                InfCache.init(mContext).setNickName(changeValue);
                break;
            case SEX_CODE:
                user.sex = Integer.valueOf(changeValue);
                break;
            case AREA_CODE:
                String[] arr = changeValue.split("-");
                user.resideProvince = Integer.valueOf(arr[0]);
                user.resideCity = Integer.valueOf(arr[1]);
                break;
            case BIRTH_CODE:
                user.birthday = changeValue;
                break;
        }
        refreshUI();
    }

    private void refreshUI() {
        ImageLoader.getInstance().displayImage(user.headIcon, headIcon, ImageOptionsUtil.getOptions(R.drawable.person_head_defult));
        if (!TextUtils.isEmpty(user.nickName)) {
            nick_name_view.setText(user.nickName);
        }
        // Sex 1 shows male and any other positive value female; zero or below greys the field via
        // setViewColor.
        if (user.sex > 0) {
            sex_view.setText(user.sex == 1 ? "男" : "女");
        } else {
            setViewColor(sex_view);
        }
        pId = user.resideProvince;
        cId = user.resideCity;
        // The area name is looked up in AreaCache only when both ids are positive; otherwise the
        // text is greyed.
        if (pId > 0 && cId > 0) {
            String areas = AreaCache.init(this).getArea(pId, cId);
            address_view.setText(areas);
        } else {
            setViewColor(address_view);
        }
        if (user.birthday != null) {
            birth_view.setText(user.birthday);
        } else {
            setViewColor(birth_view);
        }
    }

    @Override
    public String getCls() {
        return "PersonEditActivity";
    }

    public void setViewColor(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.gmall_c7));
    }

    @Override
    protected void onDestroy() {
        user = null;
        changeValue = null;
        nick_name_view = null;
        sex_view = null;
        birth_view = null;
        address_view = null;
        headIcon = null;
        super.onDestroy();
    }

    @Override
    protected boolean isEmpty() {
        // True until the profile request has succeeded.
        return user == null;
    }

    @Override
    protected void onPicEntityReady(UploadEntity uploadParams) {
        this.showProgressDialog("");
        handler.setHandleArgs(false);
        handler.upload("upload.action", uploadParams, 611);
    }

    @Override
    protected Intent getBaseIntent() {
        Intent intent = new Intent();
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);

        return intent;
    }

}
