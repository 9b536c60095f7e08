/*
 * Shows the user's album as a grid, lets the user add a photo by camera or gallery, and keeps
 * album changes in step with Constants.userInfo and the "user_info" file. On success, loadData
 * fills mList from the server and ends it with a PicAdd tile. Tapping that tile opens the add
 * sheet; tapping a photo opens PhotoDisplayActivity on the shared list. A new photo goes through
 * takePhoto or a gallery pick, then doPhoto (which rotates if needed), then cropImage, then
 * uploadPic. Each step is started from onActivityResult by its request code, with mPhotoUri and
 * mPicTmpPath carrying state between steps and saved across recreation.
 */
package com.ss.zcl.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.zcl.BaseActivity;
import com.ss.zcl.Constants;
import com.ss.zcl.R;
import com.ss.zcl.adapter.PhotoAlbumManagementAdapter;
import com.ss.zcl.http.CommonManager;
import com.ss.zcl.http.PhotoAlbumManager;
import com.ss.zcl.model.PicAdd;
import com.ss.zcl.model.PicInfo;
import com.ss.zcl.model.net.AddPicRequest;
import com.ss.zcl.model.net.BaseResponse;
import com.ss.zcl.model.net.CommonGetUserInfoRequest;
import com.ss.zcl.model.net.CommonGetUserInfoResponse;
import com.ss.zcl.model.net.PicListRequest;
import com.ss.zcl.model.net.PicListResponse;
import com.ss.zcl.pw.ActionSheet;
import com.ss.zcl.util.AppCoomentUtil;
import com.ss.zcl.util.ImageUtil;
import com.ss.zcl.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import totem.util.FileUtil;
import totem.util.LogUtil;

/**
 * Implements both grid listeners itself; grid positions map one to one onto mList indexes.
 */
public class PhotoAlbumManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private GridView mGridView;
    /**
     * Request codes route results in onActivityResult, so all five (including
     * REQUEST_CODE_CROP_PIC below) must stay distinct from one another.
     */
    private static final int REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO = 2;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_DISPLAY = 4;
    private static final int PHOTO_REQUEST_CODE = 5;

    /**
     * Grid contents: the server's pictures followed by one PicAdd tile. The tile is expected to be
     * the last entry both when counting pictures and when rebuilding the cache after a delete.
     */
    private List<PicInfo> mList;
    private PhotoAlbumManagementAdapter mAdapter;
    /**
     * Content URI the camera writes into, read back when the camera result arrives.
     */
    private Uri mPhotoUri;

    /**
     * A caller started this way gets RESULT_OK once writePics has run, which tells it the stored
     * album changed.
     */
    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoAlbumManagementActivity.class), requestCode);
    }

    private void finaViewById() {
        mGridView = (GridView) findViewById(R.id.grid_view);
    }

    private void setListener() {
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
    }

    private final static int REQUEST_CODE_CROP_PIC = 3;

    private void initView() {
        nvSetTitle(R.string.album_management);
        nvShowRightButton(false);
        nvSetRightButtonText(R.string.send);
        // The adapter shares this list, so each change to mList must be followed by
        // notifyDataSetChanged.
        mList = new ArrayList<PicInfo>();
        mAdapter = new PhotoAlbumManagementAdapter(this, mList);
        mGridView.setAdapter(mAdapter);
        
    }
    
    private void loadData() {
        PicListRequest request = new PicListRequest(0);
        PhotoAlbumManager.picList(request, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading(R.string.loading);
                super.onStart();
            }

            @Override
            public void onFinish() {
                hideLoading();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                PicListResponse response;
                try {
                	response = JSON.parseObject(content, PicListResponse.class);
                } catch (Exception e) {
                    LogUtil.w(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                // Success replaces both mList and the cached Constants.userInfo pics with the
                // server list. A null list leaves both empty apart from the tile added below.
                if(response.isSuccess()){
                    mList.clear();
                    List<PicInfo> pics = Constants.userInfo.getPics();
                    // Creates the cached list when the user info carries none, so the clear and
                    // addAll below have a target.
                    if(pics == null){
                        Constants.userInfo.setPics(new ArrayList<PicInfo>());
                    }
                    Constants.userInfo.getPics().clear();
                    if (response.getList() != null){
                        mList.addAll(response.getList());
                        Constants.userInfo.getPics().addAll(response.getList());
                    }
                    // Stores the refreshed pictures and marks the result OK for the caller.
                    writePics();
                    // The add tile goes last, so its index equals the number of real pictures.
                    mList.add(new PicAdd());
                     mAdapter.notifyDataSetChanged();
                }else {
                    showToast(response.getMessage());
                }
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showToast(R.string.load_server_failure);
                super.onFailure(error, content);
            }
            
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_album_management);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The camera's and the cropper's targets, so that a result arriving after the activity is
            // recreated still finds them.
            mPhotoUri = savedInstanceState.getParcelable("photoUri");
            mPicTmpPath = savedInstanceState.getString("picTmpPath");
        }
        // Views must be bound before listeners and the adapter are set, and loadData needs the
        // adapter created in initView.
        finaViewById();
        setListener();
        initView();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PicInfo item = mList.get(position);
        if (item instanceof PicAdd) {
            // The size includes the tile. A member with 10 pictures has size 11 and gets the limit
            // toast, so members hold up to 10. A non-member with 5 pictures has size 6 and is
            // offered membership, so non-members hold up to 5.
            if (Constants.userInfo.getIsmember() ==1) {
                if (mList.size()>10){
                    showToast(R.string.albums_have_reached_the_maximum);
                }else {
                    showPhotoActionSheet(this);
                }
            } else {
                if (mList.size()>5){
                    showVipActionSheet(this);
                }else {
                    showPhotoActionSheet(this);
                }
            }
        } else {
            // Hands the whole list, tile included, to PhotoDisplayActivity through Constants; the
            // position it returns indexes this same list.
            Constants.setPicInfos(mList);
            Intent intent = new Intent(this, PhotoDisplayActivity.class);
            item.setUid(Constants.uid);
            intent.putExtra("position", position);
            startActivityForResult(intent, REQUEST_CODE_DISPLAY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", mPhotoUri);
        outState.putString("picTmpPath", mPicTmpPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The membership screen's result reloads user info from the server whatever its result
        // code, so later getIsmember checks see the server's value.
        if(requestCode == PHOTO_REQUEST_CODE){
            getUserData(Constants.userInfo.getId());
        }else if(resultCode == RESULT_OK){
            switch (requestCode){
                case SELECT_PIC_BY_PICK_PHOTO://从图库选择后上传
                    // The gallery returns the chosen image's URI in the result intent.
                    Uri photoUri = data.getData();
                    doPhoto(photoUri);
                    break;
                case REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO://拍照后上传图片
                    // The camera returns no URI here; its output went to mPhotoUri, set in
                    // takePhoto.
                    doPhoto(mPhotoUri);
                    break;
                case REQUEST_CODE_CROP_PIC:
                    // Uploads the file at mPicTmpPath, the same file cropImage handed to the
                    // cropper.
                    uploadPic();
                    break;
                case REQUEST_CODE_DISPLAY:
                    // A returned position means that picture was deleted on the server, so it is
                    // dropped from the grid and the cache is rebuilt.
                    int position = data.getIntExtra("position", -1);
                    PicInfo serializableExtra = (PicInfo)data.getSerializableExtra(PhotoDisplayActivity.URLS);
                    if(position != -1){
                        mList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Copy of mList without its last entry, the PicAdd tile, so the cache
                        // holds only pictures.
                        List<PicInfo> newList = new ArrayList<PicInfo>();
                        newList.addAll(mList);
                        newList.remove(newList.size() - 1);
                        if(Constants.userInfo.getPics() == null){
                            Constants.userInfo.setPics(new ArrayList<PicInfo>());
                        }
                        Constants.userInfo.getPics().clear();
                        Constants.userInfo.getPics().addAll(newList);
                        writePics();
                    }
                    break;
            }
        }
    }

    /**
     * Saves Constants.userInfo as JSON under "user_info", reloads Constants from that file, and
     * marks this activity's result OK so the caller of showForResult knows the album changed.
     */
    private void writePics() {
        writeFile("user_info", JSON.toJSONString(Constants.userInfo));
        Constants.initUserInfo();
        setResult(RESULT_OK);
    }

    /**
     * Path of the file being cropped and uploaded. Once set it is always tempPhotoFile's path,
     * since it only comes from cropImage or the saved state.
     */
    private String mPicTmpPath;
    /**
     * One scratch file reused for every add, so each new add overwrites the previous image.
     */
    private final File tempPhotoFile = new File(Constants.Directorys.TEMP+"temp_photo.png");
    /**
     * Turns a picked or captured image URI into a crop request. A null URI or an unreadable path
     * stops with a toast and starts nothing.
     */
    private void doPhoto(Uri uri) {
        if (uri == null) {
            showToast(R.string.pic_path_iswrong);
            return;
        }
        String path = getUriPath(uri);
        if (path == null) {
            showToast(R.string.pic_path_iswrong);
            return;
        }
        // Images that need rotation are rewritten into tempPhotoFile on a background thread, with
        // a loading dialog shown meanwhile; other images are copied there by cropImage.
        if (ImageUtil.needRotate(this, path)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    ImageUtil.rotatedBitmap(PhotoAlbumManagementActivity.this, path, tempPhotoFile.getAbsolutePath());
                    LogUtil.d("roate over");
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showLoading(R.string.please_wait);
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    hideLoading();
                    // Skips the crop when the activity was destroyed during the rotation, so no
                    // cropper is launched for a screen that is gone.
                    if (!isDestroyed)
                        mPicTmpPath = cropImage(tempPhotoFile.getAbsolutePath(), false);
                }
            }.execute();
        } else {
            // Copies the source into tempPhotoFile so the cropper works on the scratch copy rather
            // than the user's own file.
            mPicTmpPath = cropImage(path, true);
        }
    }

    /**
     * Returns the file path from the first row's DATA column, or null when it can't be read.
     */
    private String getUriPath(Uri uri) {
        return Util.getUriPath(this, uri);
    }

    /**
     * Makes sure the temp directory and file exist, copies srcPath in when needCopy is set, and
     * launches the cropper on the file with REQUEST_CODE_CROP_PIC. It returns the file's path.
     * needCopy is false after a rotation because the rotation already wrote into this file.
     */
    private String cropImage(String srcPath, boolean needCopy) {
        LogUtil.d("cropImage");
        File path = new File(Constants.Directorys.TEMP);
        if (!path.exists()) {
            path.mkdirs();
        }
        File pathFile = tempPhotoFile;
        if (!pathFile.exists()) {
            try {
                // A failed create is only logged; the crop is still launched.
                pathFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        if (needCopy)
            FileUtil.copy(new File(srcPath), pathFile);
        AppCoomentUtil.cropImageUri(this, Uri.fromFile(pathFile), 640, 440, 640, 440, REQUEST_CODE_CROP_PIC);
        return pathFile.getAbsolutePath();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        // Creates an empty MediaStore image row whose URI becomes the camera's output target.
        // Without mounted external storage, no row is made and only a toast is shown.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            ContentValues values = new ContentValues();
            mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            AppCoomentUtil.takePhoto(this, mPhotoUri, REQUEST_CODE_SELECT_PIC_BY_TACK_PHOTO);
        } else {
            showToast(R.string.sdcard_no_exist);
        }
    }


    /**
     * Sends the temp file to the server. On success, loadData reloads the whole album, which also
     * refreshes the cache and appends the tile again.
     */
    private void uploadPic() {
        LogUtil.d("uploadPic");
        AddPicRequest request = new AddPicRequest();
        request.setPic(new File(mPicTmpPath));
        // Decoded only to log its size, then recycled at once.
        Bitmap bmp = BitmapFactory.decodeFile(mPicTmpPath);
        LogUtil.i("bmp width = " + bmp.getWidth());
        LogUtil.i("bmp height = " + bmp.getHeight());
        bmp.recycle();
        PhotoAlbumManager.addPic(request, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading(R.string.uploading);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                BaseResponse response;
                try {
                    response = JSON.parseObject(content, BaseResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if(response.isSuccess()){
                    loadData();
                }else{
                    showMsg(response.getMessage());
                }
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                showMsg(R.string.upload_failed);
                super.onFailure(error, content);
            }
            
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports the long press as handled for pictures and unhandled for the add tile.
        PicInfo item = mList.get(position);
        if (item instanceof PicAdd) {
            return false;
        }
        return true;
    }
    /**
     * 显示Actionsheet
     * @param activity
     */
    private void showPhotoActionSheet(BaseActivity activity) {
        ActionSheet actionSheet = ActionSheet.getInstance(activity);
        // Item 0 takes a photo and item 1 opens the gallery. The third item, cancel, matches no
        // case and does nothing.
        actionSheet.setItems(new String[]{getString(R.string.btn_take_photo), getString(R.string.btn_pick_photo), getString(R.string.cancel)});
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int index, String item) {
                switch (index) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        AppCoomentUtil.pickPhoto(PhotoAlbumManagementActivity.this, SELECT_PIC_BY_PICK_PHOTO);
                        break;
                }
            }
        });
        actionSheet.show();

    }

    /**
     * Offered to non-members at their limit. Only the first item acts, opening
     * ZhaoCaiBuygoods.photoShowVip with PHOTO_REQUEST_CODE so onActivityResult reloads the user
     * info afterwards.
     */
    private void showVipActionSheet(BaseActivity activity) {
        ActionSheet actionSheet = ActionSheet.getInstance(activity);
        actionSheet.setTitle(activity.getResources().getString(R.string.ranking_singer_set_phone));
        actionSheet.setItems(new String[]{  activity.getString(R.string.ranking_singer_invisity_huiyuan_now),activity.getString(R.string.ranking_singer_not_invisity_huiyuan)});
        actionSheet.setListener(new ActionSheet.IListener() {
            @Override
            public void onItemClicked(int index, String item) {
                switch (index) {
                    case 0:
                        ZhaoCaiBuygoods.photoShowVip(PhotoAlbumManagementActivity.this, true, PHOTO_REQUEST_CODE);
                        break;
                }
            }
        });
        actionSheet.show();
    }
    /**
     * 获取用户信息
     */
    private void getUserData(String userId) {
        // Fetches the user's info by id, stores it under "user_info" and reloads Constants from
        // it; a null body or user info is shown as a format error. Unlike writePics, this sets no
        // activity result.
        CommonGetUserInfoRequest request = new CommonGetUserInfoRequest();
        request.setOther_uid(userId);
        CommonManager.getUserInfo(request, new AsyncHttpResponseHandler(){
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading(null);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                CommonGetUserInfoResponse response;
                try {
                    response = JSON.parseObject(content, CommonGetUserInfoResponse.class);
                } catch (Exception e) {
                    LogUtil.e(e);
                    showToast(R.string.data_format_error);
                    return;
                }
                if(response != null && response.getUserInfo() != null){
                    writeFile("user_info", JSON.toJSONString(response.getUserInfo()));
                    Constants.initUserInfo();
                }else{
                    showToast(R.string.data_format_error);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast(R.string.load_server_failure);
            }
        });
    }
}
