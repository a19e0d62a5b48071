/*
 * Provides a form for publishing a decoration-service post: a title, phone, content, style,
 * function and part, an optional set of photos, and a required location. onCreate loads the cached
 * user and wires the views. initFilter fills the three option lists that the lazily built picker
 * dialogs show. The title bar's right button checks that a location is set. Selected photos are
 * uploaded first, and that upload's success handler calls upload(), which posts the form and
 * finishes the screen on success. onActivityResult feeds the chosen place and any reordered photo
 * list back into the form.
 */
package com.evtavel.net.buz.activity.activity_community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.activity.activity_house.PhotoSetCover;
import com.evtavel.net.buz.activity.activity_mine.LocationActivity;
import com.evtavel.net.buz.adapter.IMomentReleaseAdapter;
import com.evtavel.net.buz.entity.SonPicBean;
import com.evtavel.net.buz.entity.User;
import com.evtavel.net.buz.entity.house.DecorationFilterEntity;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.CommonClient;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.ORunnable;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.AppTitleBar;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.LocalValue;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;
import com.evtavel.net.buz.util.Um;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDecorationActivity extends BaseActivity {
    /**
     * City of the place picked on the location screen; upload() sends it as "city" whenever a
     * place has been picked.
     */
    public String locCity;

    /**
     * Same object as this, stored so anonymous listeners can pass the activity as a Context or
     * launcher.
     */
    private ServiceDecorationActivity instance;
    private AppTitleBar title;
    private User u;
    private TextView tvlocation, tvStyle, tvFunction, tvPart;
    private EditText etTitle, etPhone, etContent;
    private NoScrollGv gv;
    private IMomentReleaseAdapter adapter;
    private List<String> selectedPaths;
    private HouseFaceView styleDialog, functionDialog, partDialog;

    /**
     * Ids sent as style/function/part; each stays 1 until the user picks a value in the matching
     * dialog.
     */
    private int style = 1;
    private int function = 1;
    private int part = 1;

    /**
     * Place returned by the location screen; null until one is picked, which makes upload() fall
     * back to cached GPS coordinates.
     */
    public JSONObject locationJson;
    private List<String> styleData;
    private List<String> functionData;
    private List<String> partData;
    /**
     * Picture descriptors returned by the image upload; they are turned into pics[i][...]
     * parameters in upload().
     */
    private List<SonPicBean> imgList;

    /**
     * Started for a result so the caller can react when this screen finishes after a post.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ServiceDecorationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the same defaults as the field initializers, so a new instance always starts with an
     * empty city, empty lists and option ids of 1.
     */
    public ServiceDecorationActivity() {
        this.locCity = "";
        this.selectedPaths = new ArrayList<>();
        this.style = 1;
        this.function = 1;
        this.part = 1;
        this.styleData = new ArrayList<>();
        this.functionData = new ArrayList<>();
        this.partData = new ArrayList<>();
        this.imgList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.release_service_decoration);
        // Records an analytics event for opening the publish-service screen.
        Um.get().eve_pubService(this);
        // The user may be null when no one is logged in; upload() checks for that before posting.
        this.u = (User) LocalValue.getSingleObject("userInfo", User.class);
        this.instance = this;
        this.initialize();
    }

    private void initialize() {
        this.title = this.findViewById(R.id.title);
        this.tvlocation = this.findViewById(R.id.tv_publish_location);
        this.tvStyle = this.findViewById(R.id.tv_style);
        this.tvFunction = this.findViewById(R.id.tv_function);
        this.tvPart = this.findViewById(R.id.tv_part);
        this.etTitle = this.findViewById(R.id.et_title);
        this.etPhone = this.findViewById(R.id.et_phone);
        this.etContent = this.findViewById(R.id.et_content);
        this.gv = this.findViewById(R.id.gv);
        // Prefills the phone field with the account mobile only when one exists, so the user can
        // still edit or clear it.
        if (this.u != null && !Tool.isEmptyStr(this.u.getMobile())) {
            this.etPhone.setText(this.u.getMobile());
        }
        this.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Moves the cursor to the end of the content after every change.
                ServiceDecorationActivity.this.etContent.setSelection(ServiceDecorationActivity.this.etContent.getText().length());
            }
        });
        // Photo grid adapter; it holds the local paths the user has chosen, which
        // getSelectedPaths() returns.
        this.adapter = new IMomentReleaseAdapter(ServiceDecorationActivity.this, 2);
        this.gv.setAdapter(this.adapter);
        this.title.rightTv.setTextColor(ContextCompat.getColor(ServiceDecorationActivity.this, R.color.blue_1ea1f3));
        this.title.setTitleRightClick(new AppTitleBar.setOnTitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Submission needs a location: the label is filled only by onActivityResult after
                // a place is chosen, so empty text means none was picked.
                if (ServiceDecorationActivity.this.tvlocation.getText()
                        .length() > 0) {
                    ServiceDecorationActivity.this.selectedPaths = ServiceDecorationActivity.this.adapter.getSelectedPaths();
                    DLog.log(ServiceDecorationActivity.this.selectedPaths.size() + "-------------------selectedPaths");
                    // With photos, uploadImages() runs first and calls upload() only after the
                    // images are stored; without photos the form is posted directly.
                    if (!Tool.isEmptyList(ServiceDecorationActivity.this.selectedPaths)) {
                        ServiceDecorationActivity.this.uploadImages();
                    } else {
                        ServiceDecorationActivity.this.upload();
                    }
                } else {
                    ToastUtil.show("请选择地址");
                }
            }
        });
        this.initFilter();
        this.addListener();
    }

    private void initFilter() {
        // Network and state errors are ignored here, so the option lists simply stay empty if the
        // request fails.
        HouseClient.getDecorationFilter(new Client.RequestCallback<DecorationFilterEntity>() {
            @Override
            public void onNetError(int code) {
            }

            @Override
            public void onStateError(int code, String message) {
            }

            @Override
            public void onSuccess(DecorationFilterEntity entity) throws JSONException {
                // the first entry of each list is skipped
                ServiceDecorationActivity.this.styleData.clear();
                ServiceDecorationActivity.this.styleData.addAll(entity.getStyle()
                        .subList(1, entity.getStyle()
                                .size()));
                ServiceDecorationActivity.this.functionData.clear();
                ServiceDecorationActivity.this.functionData.addAll(entity.getFunction()
                        .subList(1, entity.getFunction()
                                .size()));
                ServiceDecorationActivity.this.partData.clear();
                ServiceDecorationActivity.this.partData.addAll(entity.getPart()
                        .subList(1, entity.getPart()
                                .size()));
            }
        });
    }

    private void addListener() {
        this.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a photo opens the cover/ordering screen at that position with all chosen
                // paths; nothing opens when no photo is chosen. The result comes back under
                // request code 104.
                ArrayList<String> paths = (ArrayList<String>) ServiceDecorationActivity.this.adapter.getSelectedPaths();
                if (!Tool.isEmptyList(paths)) {
                    Intent intent = new Intent(ServiceDecorationActivity.this.instance, PhotoSetCover.class);
                    intent.putExtra("index", position);
                    intent.putStringArrayListExtra("imgUrls", paths);
                    ServiceDecorationActivity.this.startActivityForResult(intent, 104);
                }
            }
        });
        ((View) this.tvlocation.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the app's current city matches the GPS city, the location screen opens
                // without a city. Otherwise the current city is passed so the picker starts there.
                // Both paths use request code 258, which onActivityResult handles.
                String cityName = Tool.getCityName();
                String gpsCityName = Tool.getGpsCityName();
                DLog.log(cityName + "============" + gpsCityName + "________________");
                if (cityName.equals(gpsCityName)) {
                    LocationActivity.start1(ServiceDecorationActivity.this.instance, 258);
                } else {
                    LocationActivity.start1(ServiceDecorationActivity.this.instance, cityName, cityName, 258);
                }
            }
        });
    }

    /**
     * Builds the style dialog on the first call and reuses it afterwards, so later calls keep the
     * last selection. this.style is only read as the initial choice when the dialog is built.
     */
    public void gotoStyle(View view) {
        if (this.styleDialog == null) {
            this.styleDialog = HouseReleaseTool.showStyleDialog(this.mBaseActivity, this.styleData, this.style, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String name, String value) {
                    ServiceDecorationActivity.this.tvStyle.setText(name);
                    // The dialog returns the id as text; Integer.parseInt throws
                    // NumberFormatException if it is not a whole number.
                    ServiceDecorationActivity.this.style = Integer.parseInt(value);
                    DLog.log("style=============" + ServiceDecorationActivity.this.style);
                }
            });
        }

        if (!this.styleDialog.isShowing()) {
            this.styleDialog.show();
        }
    }

    /**
     * Same lazy build-and-reuse pattern as gotoStyle, for the function list and id.
     */
    public void gotoFunction(View view) {
        if (this.functionDialog == null) {
            this.functionDialog = HouseReleaseTool.showStyleDialog(this.mBaseActivity, this.functionData, this.function, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String name, String value) {
                    ServiceDecorationActivity.this.tvFunction.setText(name);
                    ServiceDecorationActivity.this.function = Integer.parseInt(value);
                }
            });
        }

        if (!this.functionDialog.isShowing()) {
            this.functionDialog.show();
        }
    }

    /**
     * Same lazy build-and-reuse pattern as gotoStyle, for the part list and id.
     */
    public void gotoPart(View view) {
        if (this.partDialog == null) {
            this.partDialog = HouseReleaseTool.showStyleDialog(this.mBaseActivity, this.partData, this.part, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String name, String value) {
                    ServiceDecorationActivity.this.tvPart.setText(name);
                    ServiceDecorationActivity.this.part = Integer.parseInt(value);
                }
            });
        }

        if (!this.partDialog.isShowing()) {
            this.partDialog.show();
        }
    }

    /**
     * Uploads every selected local path in one multipart request. The second callback parses the
     * response; the other two callbacks dismiss the wait dialog and show a failure toast.
     */
    private void uploadImages() {
        this.showWaitDialog();
        RequestParam param = new RequestParam();
        // Upload options sent with the files: the "other" bucket, and watermark set to 1.
        param.add("bucket", "other");
        param.add("watermark", Integer.valueOf(1));
        CommonClient.upload("https://image.upload-host.example/multiple_upload", this.selectedPaths, param, new ORunnable() {
            @Override
            public void run(Object result) {
                ServiceDecorationActivity.this.dismissWaitDialog();
                ToastUtil.show("图片失败，请重试");
            }
        }, new ORunnable() {
            @Override
            public void run(Object result) {
                try {
                    JSONObject object = new JSONObject(String.valueOf(result));
                    // The response code is compared as a string. Only "200" counts as success,
                    // which replaces imgList with the returned pictures and goes on to upload().
                    // Bad JSON or any other code ends with the failure toast.
                    if (object.getString("code")
                            .equals("200")) {
                        ToastUtil.show("图片成功");
                        ServiceDecorationActivity.this.imgList = JSON.parseArray(object.getString("data"), SonPicBean.class);
                        ServiceDecorationActivity.this.upload();
                    } else {
                        ServiceDecorationActivity.this.dismissWaitDialog();
                        ToastUtil.show("图片失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ServiceDecorationActivity.this.dismissWaitDialog();
                    ToastUtil.show("图片失败，请重试");
                }
            }
        }, new ORunnable() {
            @Override
            public void run(Object result) {
                ToastUtil.show("图片失败，请重试");
                ServiceDecorationActivity.this.dismissWaitDialog();
            }
        });
    }

    /**
     * Posts the decoration form. It can be reached directly or from the image upload, and its
     * callbacks are the only place the wait dialog is dismissed on a successful path.
     */
    private void upload() {
        // Without a cached user there is no accId, so the post is abandoned and the wait dialog
        // from uploadImages() is closed.
        if (this.u == null) {
            this.dismissWaitDialog();
            ToastUtil.show("请先登录");
            return;
        }
        this.showWaitDialog();
        RequestParam param = new RequestParam();
        param.add("accId", this.u.getAccId());
        param.add("content", this.etContent.getText()
                .toString());
        // With no picked place, coordinates come from the cached GPS pair, where index 0 is
        // latitude and index 1 is longitude. With a picked place, its longitude, latitude and name
        // are used. A missing key in that JSON stops the remaining keys in the try block, and the
        // post goes on without them.
        if (this.locationJson == null) {
            String lon = Tool.getGpsLanLog()
                    .get(1);
            String lat = Tool.getGpsLanLog()
                    .get(0);
            param.add("lon", lon);
            param.add("lat", lat);
        } else {
            try {
                param.add("lon", this.locationJson.getString("longitude"));
                param.add("lat", this.locationJson.getString("latitude"));
                String name = this.locationJson.getString("name");
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                param.add("address", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Address text taken from the location label, which onActivityResult sets to the picked
        // place's name.
        param.add("address", this.tvlocation.getText()
                .toString());
        param.add("style", Integer.valueOf(this.style));
        param.add("function", Integer.valueOf(this.function));
        param.add("part", Integer.valueOf(this.part));
        param.add("phone", this.etPhone.getText()
                .toString());
        param.add("title", this.etTitle.getText()
                .toString());
        param.add("cityId", "");
        // The app's current city is used only when no place was picked and locCity is empty;
        // otherwise locCity is sent as is, even if empty.
        param.add("city", Tool.isEmptyStr(this.locCity) && this.locationJson == null ? Tool.getCityName() : this.locCity);
        int index = 0;
        // Flattens the uploaded pictures into indexed form keys. Two pictures give pics[0][url],
        // pics[0][width], pics[0][height], then the same three keys for index 1.
        if (!Tool.isEmptyList(this.imgList)) {
            while (index < this.imgList.size()) {
                param.add("pics[" + index + "][url]", this.imgList.get(index).url);
                param.add("pics[" + index + "][width]", this.imgList.get(index).width);
                param.add("pics[" + index + "][height]", this.imgList.get(index).height);
                ++index;
            }
        }

        HouseClient.postDecorationStore(param, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onNetError(int code) {
                ServiceDecorationActivity.this.dismissWaitDialog();
                ToastUtil.show("发布失败，请重试");
            }

            @Override
            public void onStateError(int code, String message) {
                ServiceDecorationActivity.this.dismissWaitDialog();
                ToastUtil.show("发布失败，请重试");
            }

            @Override
            public void onSuccess(JSONObject object) throws JSONException {
                // A "200" code closes the screen through back(); any other code, network error or
                // state error keeps the form open so it can be submitted again.
                if (object.getString("code")
                        .equals("200")) {
                    ToastUtil.show("装修发布成功");
                    ServiceDecorationActivity.this.back(true);
                } else {
                    ServiceDecorationActivity.this.dismissWaitDialog();
                    ToastUtil.show("发布失败，请重试");
                }
            }
        });
    }

    /**
     * Closes the wait dialog before finishing so it is not left attached to a finished activity;
     * the success flag does not change what happens.
     */
    public void back(boolean success) {
        this.dismissWaitDialog();
        this.instance.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its own request codes are handled too.
        UMShareAPI.get(this)
                .onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Result of the location screen (request 258): a JSON string whose "name" becomes the
            // location label and whose "cityName" becomes locCity. Parse errors are only logged
            // and leave the earlier place in place.
            if (requestCode == 258 && data != null && data.hasExtra("data")) {
                try {
                    this.locationJson = new JSONObject(data.getStringExtra("data"));
                    this.tvlocation.setText(this.locationJson.getString("name"));
                    this.locCity = this.locationJson.getString("cityName");
                    DLog.log(this.locCity + "----locCity------tvlocation-------" + this.tvlocation);
                } catch (Exception e) {
                    e.printStackTrace();
                    DLog.log("发布获取地址onActivityResult异常");
                }
            }
        }
        // Result of the photo screen (request 104), marked by the custom result code 1041; its
        // imgUrls list replaces the grid selection, carrying any reordering or removal made there.
        if (requestCode == 104 && resultCode == 1041) {
            ArrayList<String> selectedPaths = data.getStringArrayListExtra("imgUrls");
            this.adapter.setSelected(selectedPaths);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
