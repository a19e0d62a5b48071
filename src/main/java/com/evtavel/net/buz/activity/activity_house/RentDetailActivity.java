/*
 * Edits or adds one bedroom under a parent listing identified by parentId, and is launched for a
 * result through start. In edit mode the RoomEntity arrives as JSON, fills the fields and
 * pre-checks the equipment boxes; in add mode the form starts blank. Submitting runs publishData,
 * which validates and builds a RequestParam. Edits then pass through changeImageNet, which splits
 * images into kept, deleted and new. compressImg compresses the local files and commitData posts
 * everything through HouseClient.pubHezu. On success cloose returns the parentId from the response
 * to the caller. Delete uses the same endpoint with operate=delete. The canClick and isLoading
 * flags block repeated submits and deletes while a request is running.
 */
package com.evtavel.net.buz.activity.activity_house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.net.buz.R;
import com.evtavel.net.buz.adapter.house.UpdateImageAdapter;
import com.evtavel.net.buz.chatConfig.UserInfoValue;
import com.evtavel.net.buz.entity.house.RoomEntity;
import com.evtavel.net.buz.listener.HouseSelectItemKeyValue;
import com.evtavel.net.buz.net.Client;
import com.evtavel.net.buz.net.HouseClient;
import com.evtavel.net.buz.net.base_net.RequestParam;
import com.evtavel.net.buz.ui.base.BaseActivity;
import com.evtavel.net.buz.ui.widget.NoScrollGv;
import com.evtavel.net.buz.ui.widget.pickerview.HouseFaceView;
import com.evtavel.net.buz.util.CompressImg;
import com.evtavel.net.buz.util.DLog;
import com.evtavel.net.buz.util.HouseReleaseTool;
import com.evtavel.net.buz.util.ToastUtil;
import com.evtavel.net.buz.util.Tool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*发布房屋页*/
public class RentDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;
    /**
     * Both dialogs are created lazily on first tap and reused afterwards.
     */
    private HouseFaceView roomTypeDialog, faceToDialog;
    private TextView hpub_renter, hpub_faceto;
    private EditText hpub_pricesId, hpub_sizeId;
    private TextView hpub_delete;
    /**
     * renterLimit and faceToDetail hold option positions as strings set by the dialog callbacks.
     * price and acreage are read again from the text fields at submit time.
     */
    private String renterLimit, price, acreage, faceToDetail;
    private String parentId, roomId;
    private RoomEntity roomEntity = new RoomEntity();
    private boolean isUdp;
    private UpdateImageAdapter imgAdapter;
    private List<String> udpImgLists = new ArrayList<>();
    /**
     * Never reassigned in this class; it is sent as the "action" parameter on every save.
     */
    private String action = "first";
    /**
     * Set to false when a save starts. It returns to true in each commitData callback and in the
     * compression error path.
     */
    private boolean canClick = true; // 防止重复提交
    /**
     * Parallel to checkBoxDetailIds: entry i is the equipment code for box i. Because these arrays
     * are static, all instances share them, which lets the static getEquipment read them.
     */
    private static int[] equipmentDetailIndexs;
    /**
     * Entry i holds equipmentDetailIndexs[i] while box i is checked and 0 otherwise.
     */
    private static int[] equipmentDetailValue;
    //check
    private int[] checkBoxDetailIds = {R.id.house_release_checkBox01, R.id.house_release_checkBox02, R.id.house_release_checkBox03,
            R.id.house_release_checkBox04, R.id.house_release_checkBox05, R.id.house_release_checkBox06};
    private boolean isLoading = false; // 删除

    /**
     * In edit mode onCreate reads fields straight from the parsed entity, so callers passing
     * isUpdate true must also supply a roomEntity.
     */
    public static void start(BaseActivity activity, String parentId, boolean isUpdate, RoomEntity roomEntity, int requestCode) {
        Intent intent = new Intent(activity, RentDetailActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("isUdp", isUpdate);
        if (roomEntity != null) {
            intent.putExtra("roomEntity", JSON.toJSONString(roomEntity));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail);
        Intent intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        isUdp = intent.getBooleanExtra("isUdp", false);
        // This must run before the edit branch, because showUpDateView and initEquipment use the
        // views and adapter it sets up.
        initView();

        // title
        if (isUdp) {
            tv_title.setText("编辑卧室");
            hpub_delete.setVisibility(View.VISIBLE);
            roomEntity = JSON.parseObject(getIntent().getStringExtra("roomEntity"), RoomEntity.class);
            renterLimit = roomEntity.renterLimit;
            roomId = roomEntity.roomId;
            price = roomEntity.price;
            acreage = roomEntity.acreage;
            faceToDetail = roomEntity.faceToDetail;
            // The arrays are reset before the boxes are checked, so the listeners that setChecked
            // triggers find non-null arrays. The fields are then shown.
            initEquipment();
            showUpDateView();
        } else {
            // Add mode starts with the same six codes and every value at 0, meaning no equipment
            // is selected.
            equipmentDetailIndexs = new int[]{14, 10, 25, 26, 5, 27};
            equipmentDetailValue = new int[]{0, 0, 0, 0, 0, 0};
        }
    }

    private void initView() {
        imgAdapter = new UpdateImageAdapter(RentDetailActivity.this, 9);   // 上传图片适配
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加卧室");
        findViewById(R.id.tv_right).setBackgroundResource(R.drawable.shape_blue_0097ff_r8);
        NoScrollGv ngv = (NoScrollGv) findViewById(R.id.hpub_gv);
        ngv.setAdapter(imgAdapter);
        hpub_pricesId = (EditText) findViewById(R.id.hpub_pricesId);
        hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
        hpub_renter = (TextView) findViewById(R.id.hpub_renter);  // 租客限制
        hpub_faceto = (TextView) findViewById(R.id.hpub_faceto);
        hpub_delete = (TextView) findViewById(R.id.hpub_delete);
        hpub_delete.setVisibility(View.GONE);
        HouseReleaseTool.cheackEditTextDotStart(new EditText[]{hpub_sizeId, hpub_pricesId});
        // 房屋配套
        for (int checkBoxDetailId : checkBoxDetailIds) {
            ((CheckBox) findViewById(checkBoxDetailId)).setOnCheckedChangeListener(this);
        }
    }

    /**
     * The comma-separated yImg is split into udpImgLists and handed to the adapter, so
     * "a.jpg,b.jpg" becomes two entries. The deletion list is cleared so an edit starts with
     * nothing marked. Stored codes are then mapped back to their display labels.
     */
    private void showUpDateView() {
        //图片
        if (!Tool.isEmptyStr(roomEntity.yImg)) {
            udpImgLists.clear();
            String[] yImgs = roomEntity.yImg.split(",");
            for (String yImg : yImgs) {
                udpImgLists.add(yImg);
            }
            imgAdapter.setImgLists(udpImgLists);
        }
        if (!Tool.isEmptyList(imgAdapter.getDeleList())) {
            imgAdapter.getDeleList().clear();
        }
        hpub_renter.setText(HouseReleaseTool.getRoomTypeKeyByValue(renterLimit));
        hpub_pricesId.setText(price);
        hpub_sizeId.setText(acreage);
        hpub_faceto.setText(Tool.isEmpty(faceToDetail) ? "" : HouseReleaseTool.getFaceToKeyByValue(faceToDetail));
    }

    /**
     * Validation order: at least one image, then the minimum area. After that, checkMapValue must
     * pass before any request is built.
     */
    private void publishData() { // 房屋发布
        if (Tool.isEmptyList(imgAdapter.getSelectedPaths())) {
            toast("必须上传图片");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("租客限制", renterLimit);
        price = HouseReleaseTool.getTextViewString(hpub_pricesId);
        map.put("租金", price);
        acreage = HouseReleaseTool.getTextViewString(hpub_sizeId);
        map.put("面积", acreage);
        map.put("朝向", faceToDetail);
        map.put("卧室配套", getEquipment());

        // Area is parsed as a decimal number and must be at least 5. For example, "4" is
        // rejected and "5" is accepted.
        if (!Tool.isEmpty(HouseReleaseTool.getTextViewString(hpub_sizeId))) {
            if (Double.parseDouble(hpub_sizeId.getText().toString()) < 5) {
                ToastUtil.show("面积最小值为5㎡");
                return;
            }
        }
        // The label-keyed map is used only for this check and is cleared as soon as it passes.
        if (Tool.checkMapValue(map)) {
            map.clear();
            RequestParam param = new RequestParam();
            param.add("accId", UserInfoValue.getMyAccId());
            param.add("action", action);
            param.add("renterLimit", renterLimit);
            param.add("parentId", parentId);
            param.add("price", price);
            param.add("acreage", acreage);
            param.add("faceToDetail", faceToDetail);
            param.add("equipmentDetail", getEquipment());
            // The params are built before this check. The first tap flips canClick to false, and
            // later taps return here until a callback restores it.
            if (!canClick) {
                return;
            } else {
                canClick = !canClick;
            }
            showWaitDialog();
            // Edits add roomId and work out which images are new. A new room passes null, so
            // compressImg uploads every selected path.
            if (isUdp) { // 修改
                param.add("roomId", roomId);
                changeImageNet(param);
            } else {
                compressImg(null, param);
            }
        }
    }


    /**
     * Image diffing for edits. It starts from the selected paths, or from the server images if
     * none are selected. firstImg is taken before anything is removed. Deleted server images are
     * joined into delImg, and the remaining server images are joined into imgs and removed from
     * the upload list. For example, with server image A (containing "http"), selected A and a
     * local path B, and no deletions: imgs is "A", firstImg is A, imgType is "1", and only B is
     * compressed.
     */
    public void changeImageNet(RequestParam param) { // 修改
        if (imgAdapter == null) return;
        List<String> compressLists = new ArrayList<>();
        String firstImg;
        DLog.log(imgAdapter.getSelectedPaths().size() + "----------" + udpImgLists.size());
        compressLists.addAll(Tool.isEmptyList(imgAdapter.getSelectedPaths()) ? udpImgLists : imgAdapter.getSelectedPaths());//添加进图片
        // The list is non-empty here because publishData returns early when no paths are selected.
        firstImg = compressLists.get(0);
        String netImage = "";
        String deleImg = "";
        if (!Tool.isEmptyList(udpImgLists)) {
            if (!Tool.isEmptyList(imgAdapter.getDeleList())) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < imgAdapter.getDeleList().size(); i++) {
                    stringBuffer.append(imgAdapter.getDeleList().get(i) + ",");
                }
                // Each entry was appended with a trailing comma, so the last character is cut off.
                deleImg = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                udpImgLists.removeAll(imgAdapter.getDeleList());
            }
            if (!Tool.isEmptyList(udpImgLists)) { // 图片是否为空
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < udpImgLists.size(); i++) {
                    stringBuffer.append(udpImgLists.get(i) + ",");
                }
                netImage = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                compressLists.removeAll(udpImgLists);
            }
        }
        // "1" marks a first image already on the server (its path contains "http"); "2" marks a
        // local file.
        String imgType = firstImg.contains("http") ? "1" : "2";
        param.add("imgs", netImage);
        param.add("delImg", deleImg);
        param.add("imgType", imgType);
        param.add("firstImg", firstImg);
        compressImg(compressLists, param);
    }

    /**
     * null means upload every selected path. In edit mode with no local files left, compression is
     * skipped and the data is posted directly. Compressed files are added under "img[]".
     */
    private void compressImg(List<String> compressLists, final RequestParam requestParam) {
        if (imgAdapter == null) return;
        if (compressLists == null) compressLists = imgAdapter.getSelectedPaths();
        showWaitDialog();
        DLog.log("之前没有压缩成功");
        List<File> files = new ArrayList<File>();
        for (String imgPath : compressLists) {
            File file = new File(imgPath);
            files.add(file);
        }
        if (isUdp && Tool.isEmptyList(files)) { // 修改 不需要修改图片
            commitData(requestParam);
            return;
        }
        CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
            @Override
            public void onSuccess(List<File> files) {
                requestParam.addFiles("img[]", files);// 压缩成功后调用，返回压缩后的图片
                commitData(requestParam);
            }

            @Override
            public void onError() {
                toast("网络繁忙，请重新上传");
                // Re-enables submit and closes the dialog so the user can retry.
                canClick = true;
                dismissWaitDialog();
            }
        });
    }


    /**
     * Every outcome closes the dialog and flips canClick from false back to true. On success in
     * edit mode the adapter is refreshed and a toast is shown. Both modes then return the parentId
     * from the response.
     */
    public void commitData(RequestParam requestParam) {
        HouseClient.pubHezu(requestParam, new Client.RequestCallback<RoomEntity>() {
            @Override
            public void onSuccess(RoomEntity data) throws JSONException {
                dismissWaitDialog();
                canClick = !canClick;
                if (isUdp) {
                    imgAdapter.ReflashAdapter();
                    ToastUtil.show("已修改");
                }
                cloose(data.parentId);
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                dismissWaitDialog();
                canClick = !canClick;
                toast(msg);
            }

            @Override
            public void onNetError(int failCode) {
                dismissWaitDialog();
                canClick = !canClick;
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Hands parentId back to the caller's onActivityResult with RESULT_OK.
     */
    private void cloose(String parentId) {
        Intent intent = new Intent();
        intent.putExtra("parentId", parentId);
        DLog.log("data.parentId==" + parentId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The initial selection comes from faceToDetail, defaulting to 1 when it is empty, and
     * faceToDetail must otherwise parse as an integer. The callback stores the label in the view
     * and the position string in faceToDetail.
     */
    public void detailFaceTo(View view) {
        if (faceToDialog == null) {
            int position = Tool.isEmpty(faceToDetail) ? 1 : Integer.parseInt(faceToDetail);
            faceToDialog = HouseReleaseTool.showFaceToDialog(mBaseActivity, position, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String value, String position) {
                    hpub_faceto.setText(value);
                    faceToDetail = position;
                }
            });
        }
        if (!faceToDialog.isShowing()) {
            faceToDialog.show();
        }
    }

    /**
     * Same pattern as detailFaceTo, but the default position is 0 and the result is stored in
     * renterLimit.
     */
    public void detailRenter(View view) {
        if (roomTypeDialog == null) {
            int position = Tool.isEmpty(renterLimit) ? 0 : Integer.parseInt(renterLimit);
            roomTypeDialog = HouseReleaseTool.showRoomType(mBaseActivity, position, new HouseSelectItemKeyValue() {
                @Override
                public void callback(String roomTypeValue, String roomTypePositon) {
                    hpub_renter.setText(roomTypeValue);
                    renterLimit = roomTypePositon;
                }
            });
        }
        if (!roomTypeDialog.isShowing()) {
            roomTypeDialog.show();
        }
    }


    /**
     * equipmentDetail is split on "|", and each box whose code appears gets checked. For example,
     * "10|27" checks boxes at indexes 1 and 5. Their listeners then store 10 and 27 in
     * equipmentDetailValue.
     */
    private void initEquipment() { //房屋配套
        equipmentDetailIndexs = new int[]{14, 10, 25, 26, 5, 27};
        equipmentDetailValue = new int[]{0, 0, 0, 0, 0, 0};
        if (!Tool.isEmpty(roomEntity.equipmentDetail)) {
            DLog.log(roomEntity.equipmentDetail + "-------------");
            String[] ids = roomEntity.equipmentDetail.split("\\|");
            for (int i = 0; i < equipmentDetailIndexs.length; i++) {
                for (int j = 0; j < ids.length; j++) {
                    if (equipmentDetailIndexs[i] == Integer.parseInt(ids[j])) {
                        DLog.log(j + "==i-----------j==" + i);
                        ((CheckBox) findViewById(checkBoxDetailIds[i])).setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Reads the shared static value array, with the unchecked zero entries included.
     * HouseReleaseTool does the conversion to a string.
     */
    public static String getEquipment() {
        return HouseReleaseTool.getEquipment(equipmentDetailValue);
    }

    /**
     * Finds the box's position among checkBoxDetailIds and records either its code or 0 at that
     * position.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        for (int i = 0; i < checkBoxDetailIds.length; i++) {
            if (id == checkBoxDetailIds[i]) {
                // The arrays can be unassigned here if this fires before onCreate assigns them.
                if (equipmentDetailValue == null) return;
                equipmentDetailValue[i] = isChecked ? equipmentDetailIndexs[i] : 0;
                break;
            }
        }
    }

    /**
     * Returns if a delete is already running or parentId is empty. The button is visible only in
     * edit mode, where roomId has been set. Success closes the screen the same way a save does.
     */
    public void detailDelete(View view) {
        if (isLoading || Tool.isEmptyStr(parentId)) return;
        showWaitDialog();
        isLoading = true;
        RequestParam requestParam = new RequestParam();
        requestParam.add("accId", UserInfoValue.getMyAccId());
        requestParam.add("action", "first");
        requestParam.add("operate", "delete");
        requestParam.add("parentId", parentId);
        requestParam.add("roomId", roomId);
        HouseClient.pubHezu(requestParam, new Client.RequestCallback<RoomEntity>() {
            @Override
            public void onSuccess(RoomEntity data) throws JSONException {
                cloose(parentId);
                isLoading = false;
                dismissWaitDialog();
            }

            @Override
            public void onStateError(int errorCode, String msg) {
                ToastUtil.show(errorCode + "--" + msg);
                isLoading = false;
                dismissWaitDialog();
            }

            @Override
            public void onNetError(int failCode) {
                ToastUtil.show("网络错误" + failCode);
                isLoading = false;
                dismissWaitDialog();
            }
        });
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED.
     */
    public void toCloose(View view) {
        finish();
    }

    /**
     * Submit entry point that receives the tapped View.
     */
    public void okResult(View view) {
        publishData();
    }

}
