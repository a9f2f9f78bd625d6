/*
 * Shows picked images, or one video, as a grid that ends in a "+" tile, and uploads each new entry
 * while tracking its upload state. Tapping "+" asks for permissions, may show an album popup, then
 * opens the Matisse picker through the owner activity. The activity's results come back through
 * obtainResult or obtainResultPreviewImage, which feed each path to addPhoto. addPhoto inserts a
 * model and starts an upload, and the upload callbacks find the model by its local path to set its
 * state and redraw it. The shared fields type (-1 any media, 0 images, 1 video) and maxShow set
 * the picker's media kind and limit, the upload call, the preview screen and the grid's capacity.
 */
package cn.calrivel.app.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.calrivel.app.R;
import cn.calrivel.app.entity.ImageModel;
import cn.calrivel.app.ui.activity.BrarelioMatisseActivity;
import cn.calrivel.app.ui.activity.BrarelioPreviewVideoActivity;
import cn.calrivel.app.ui.activity.BrarelioSelectedPreviewActivity;
import cn.calrivel.app.utils.Glide4Engine;
import cn.calrivel.app.utils.GlideUtils;
import cn.calrivel.app.utils.LogUtils;
import cn.calrivel.app.utils.UploadUtils;
import cn.calrivel.app.widget.dialog.CommonDialog;
import cn.calrivel.app.widget.dialog.ImageZoomDialog;
import cn.calrivel.app.widget.popupwindow.BottomSelectorsPopupWindow;

import com.alibaba.sdk.android.oss.ServiceException;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.mob.tools.utils.Strings;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 功能描述：上传图片相关统一跳转的地方
 */
public class AddMediaAdapter extends BaseAdapter<ImageModel> {

    /**
     * Lower-case extensions that isPhoto treats as images. Any other extension makes isPhoto
     * false, and obtainResult then switches the adapter to video mode.
     */
    private static ArrayList<String> ImageType = new ArrayList<>();

    static {
        ImageType.add("jpeg");
        ImageType.add("png");
        ImageType.add("jpg");
        ImageType.add("webp");
        ImageType.add("bmp");
        ImageType.add("gif");
    }
    /**
     * 点击"+"时l弹出的dialog
     */
    private BottomSelectorsPopupWindow bottomSelectorsPopupWindow;
    /**
     * 删除图片dialog
     */
    private CommonDialog throwAwayDialog;
    /**
     * 待删除图片的位置
     */
    private int delPosition = -1;
    /**
     * 查看大图dialog
     */
    private ImageZoomDialog imageZoomDialog;
    /**
     * 选中的照片列表
     */
    public ArrayList<Item> mItems = null;
    /**
     * 照片规定张数,默认显示9张
     */
    private int maxShow = 9;
    /**
     * 调用相册选择图片或视频的类型
     */
    private int type = -1;
    /**
     * true 需要弹出选择框
     * false 不需要选择直接打开相册
     */
    private boolean needSelectType = false;
    /**
     * switchItemState posts notifyItemChanged through this handler, so the redraw runs on the main
     * thread whatever thread the upload callback came on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 用于跳转的activity
     */
    private final FragmentActivity ownerActivity;

    /**
     * Starts with no data. The delegate reads each model's type field to pick its layout: a
     * content frame for TYPE_CONTENT or the "+" tile for TYPE_ADDBTN. Both must be registered
     * before any row is bound.
     */
    public AddMediaAdapter(FragmentActivity activity) {
        super(null);
        ownerActivity = activity;
        openLoadAnimation();
        setMultiTypeDelegate(new MultiTypeDelegate<ImageModel>() {
            @Override
            protected int getItemType(ImageModel entity) {
                return entity.type;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(ImageModel.TYPE_CONTENT, R.layout.layout_image_frame)
                .registerItemType(ImageModel.TYPE_ADDBTN, R.layout.layout_image_tobeadd);
    }
    public int getMaxShow() {
        return maxShow;
    }
    /**
     * Changing the cap does not trim existing rows. It is only checked later by setPhotos,
     * addPhoto and deletePhoto.
     */
    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
    }
    /**
     * Read by getMime, showMatisse, photoAdded and switchImageFrameState. obtainResult and
     * obtainResultPreviewImage overwrite it from the picked paths.
     */
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }
    public boolean isNeedSelectType() {
        return needSelectType;
    }
    public void setNeedSelectType(boolean needSelectType) {
        this.needSelectType = needSelectType;
    }
    /**
     * Appends the "+" tile to the list passed in only while it is under the cap, so a full grid
     * has no "+". With maxShow 9, four models become five items with "+" last, while nine models
     * stay as they are.
     */
    public void setPhotos(@NonNull List<ImageModel> datas) {
        if (datas.size() > maxShow) {
            //超过maxShow张使用ArrayIndexOutOfBoundsException异常处理
            throw new ArrayIndexOutOfBoundsException(Strings.getString(R.string.pictures_over_limit));
        }
        if (datas.size() < maxShow) {
            ImageModel imageModel = new ImageModel();
            imageModel.type = ImageModel.TYPE_ADDBTN;
            datas.add(imageModel);
        }
        setNewData(datas);
    }

    /**
     * 根据uploadState状态切换显示效果
     *
     * @param item
     */
    private void switchImageFrameState(BaseViewHolder helper, ImageModel item) {
        // Each state sets the overlays and click handlers for one row. Branches reset views
        // explicitly because a holder can be recycled from a row in another state. SHOW and
        // UPLOADING clear the content tap, and CANBEDEL makes the content tap open a preview.
        switch (item.state) {
            case ImageModel.CONTENT_STATE_SHOW://局部
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);
                break;
            case ImageModel.CONTENT_STATE_CANBEDEL://正常
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                // The position is read with getAdapterPosition when the click happens, so it
                // matches the row's index after earlier removals.
                helper.getView(R.id.iv_del).setOnClickListener(v -> popDelDialog(item.localUri, helper.getAdapterPosition()));
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setOnClickListener(null);
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                // The play overlay is turned on only in video mode.
                if (type == 1) {
                    helper.getView(R.id.fl_play_btn).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.iv_content).setOnClickListener(v -> {
                    // Image mode opens the multi-image preview on the tapped index, passing the
                    // whole mItems selection. Its result returns to the activity under
                    // PREVIEW_IMAGE_CODE.
                    if (type == 0) {
                        Intent intent = new Intent(ownerActivity, BrarelioSelectedPreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("state_selection", mItems);
                        bundle.putInt("state_collection_type", 1);
                        intent.putExtra("currentIndex", helper.getPosition());
                        // 传递选中的图片列表给下一个界面
                        intent.putExtra("extra_default_bundle", bundle);
                        intent.putExtra("extra_result_original_enable", false);
                        ownerActivity.startActivityForResult(intent, PREVIEW_IMAGE_CODE);
                    } else {
                        Intent intent = new Intent(ownerActivity, BrarelioPreviewVideoActivity.class);
                        // In video mode maxShow is 1, so the first data entry holds the video's
                        // local path.
                        intent.putExtra("urlOrPath", getData().get(0).localUri);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("state_selection", mItems);
                        intent.putExtra("extra_default_bundle", bundle);
                        ownerActivity.startActivityForResult(intent, PREVIEW_IMAGE_CODE);
                    }
                });
                break;
            case ImageModel.CONTENT_STATE_UPLOADING://上传中
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                helper.getView(R.id.fl_error).setVisibility(View.GONE);
                helper.getView(R.id.fl_uploading).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);
                break;
            case ImageModel.CONTENT_STATE_ERROR://上传失败
                // A failed row shows the error layer, and tapping its content does nothing.
                helper.getView(R.id.iv_del).setVisibility(View.GONE);
                helper.getView(R.id.iv_del).setOnClickListener(v -> popDelDialog(item.localUri, helper.getAdapterPosition()));
                helper.getView(R.id.fl_error).setVisibility(View.VISIBLE);
                helper.getView(R.id.fl_error).setOnClickListener(v -> {
                });
                helper.getView(R.id.fl_uploading).setVisibility(View.GONE);
                helper.getView(R.id.iv_content).setOnClickListener(null);
                helper.getView(R.id.fl_play_btn).setVisibility(View.GONE);
                break;
        }
    }
    /**
     * 关闭删除确认dialog
     */
    private void dismissThrowAwayDialog() {
        // The null and isShowing checks make this a no-op before the first show or after the
        // dialog has closed.
        if (throwAwayDialog != null && throwAwayDialog.isShowing()) {
            throwAwayDialog.dismiss();
        }
    }

    /**
     * 关闭查看大图dialog
     */
    private void dismissImageZoomDialog() {
        if (imageZoomDialog != null && imageZoomDialog.isShowing()) {
            imageZoomDialog.dismiss();
        }
    }

    /**
     * 弹出确认删除dialog
     *
     * @param localUri
     */
    private void popDelDialog(String localUri, int position) {
        // Closes an open instance first, so repeated taps reuse one dialog instead of showing it
        // twice.
        dismissThrowAwayDialog();
        // The dialog is built once and then reused. Its delete callback uses the position
        // stored on the latest call.
        delPosition = position;
        if (throwAwayDialog == null) {
            throwAwayDialog = new CommonDialog(mContext, Strings.getString(R.string.confirm_deleting)
                    , null, new String[]{Strings.getString(R.string.cancel), Strings.getString(R.string.delete)}, v -> {
                // Cancel only closes the dialog and leaves delPosition as it was.
                dismissThrowAwayDialog();
            }, v -> {
                deletePhoto(delPosition);
                dismissThrowAwayDialog();
            });
        }
        throwAwayDialog.show();
    }
    /**
     * Compares the text after the last dot, lower-cased. For example, "pic.JPG" gives "jpg" and
     * returns true, "clip.mp4" returns false, and a path with no dot returns true.
     */
    private boolean isPhoto(String path) {
        int extPos = path.lastIndexOf(".");
        if (extPos < 0) {
            return true;
        }
        String ext = path.substring(extPos + 1).toLowerCase();
        if (ImageType.contains(ext)) {
            return true;
        }
        return false;
    }
    /**
     * 添加图片后返回的处理，选择视频时maxShow为1，选择图片时maxShow为9
     *
     * @param data 添加图片后返回的intent，不可以为空
     */
    public void obtainResult(@NonNull Intent data) {
        // Merges the returned Items into mItems, or adopts the list on the first call, then adds
        // each path. Image paths set maxShow 9 and type 0. The first non-image path sets maxShow 1
        // and type 1, is added, and ends the loop, so later paths are not added. For example,
        // [a.jpg, b.jpg] adds two images in image mode.
        ArrayList<Item> result = data.getParcelableArrayListExtra("itemlist");
        if (mItems != null) {
            mItems.addAll(result);
        } else {
            mItems = result;
        }
        List<String> pathList = Matisse.obtainPathResult(data);
        Log.e("obtainResult", "---" + pathList);
        for (String path : pathList) {
            if (!isPhoto(path)) {
                maxShow = 1;
                type = 1;
                addPhoto(path, null);
                return;
            }
            maxShow = 9;
            type = 0;
            addPhoto(path, null);
        }
    }

    /**
     * 照片预览后返回的处理。
     *
     * @param data 照片预览返回的intent，不可以为空
     */
    public void obtainResultPreviewImage(@NonNull Intent data) {
        // mItems must already be set, normally by obtainResult. An unchanged count means the
        // preview removed nothing, so the grid stays as it is. Otherwise the selection is replaced
        // and the grid is rebuilt from the returned paths.
        ArrayList<Item> result = data.getParcelableArrayListExtra("itemlist");
        if (result.size() == mItems.size()) {
            return;
        } else {
            mItems.clear();
            mItems = result;
        }
        List<String> pathList = Matisse.obtainPathResult(data);
        // Starting from a lone "+" works because addPhoto inserts at size-1. The first path goes
        // to index 0 and pushes "+" to index 1, which keeps "+" last. Each path re-enters with no
        // remote URL, so its upload starts again.
        getData().clear();
        ImageModel imageModel = new ImageModel();
        imageModel.type = ImageModel.TYPE_ADDBTN;
        getData().add(0, imageModel);
        // With no paths, no addPhoto call would refresh the view, so it is refreshed here to show
        // only "+".
        if (pathList.size() == 0) {
            notifyDataSetChanged();
        }
        for (String path : pathList) {
            if (!isPhoto(path)) {
                maxShow = 1;
                type = 1;
                addPhoto(path, null);
                return;
            }
            maxShow = 9;
            type = 0;
            addPhoto(path, null);
        }
    }

    /**
     * 根据文件路径定位切换显示状态
     *
     * @param filePath 文件本地存储路径
     * @param remotePath   上传后的服务器访问路径
     * @param state    文件上传状态
     */
    private void switchItemStateByFilePath(String filePath, String remotePath, int state) {
        // Upload callbacks only know the file path, so rows are found by local path rather than by
        // an index that may have shifted. Every row with that path is updated.
        for (int i = 0; i < getData().size(); i++) {
            if (filePath.equals(getData().get(i).localUri)) {
                switchItemState(state, i, remotePath);
            }
        }
    }

    /**
     * 调用后自动开始上传图片，上传完成之后回调会修改状态
     *
     * @param file 本地图片文件
     */
    private void photoAdded(File file, int position) {
        // The model is taken when the upload starts, so onSuccess can set its URL directly. A
        // negative position gives no model, and only the path lookup applies.
        final ImageModel model = position >= 0 ? getData().get(position) : null;
        // Only types 0 and 1 start an upload. With type -1 the new row keeps its initial state and
        // no callback arrives.
        if (type == 0) {
            UploadUtils.uploadImage(file, new UploadUtils.OnUploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    // Each progress tick marks the row as uploading and clears its remote URL to
                    // an empty string.
                    switchItemStateByFilePath(file.getAbsolutePath(), "", ImageModel.CONTENT_STATE_UPLOADING);
                    LogUtils.e("currentSize" + currentSize + "|||||totalSize" + totalSize);
                }
                @Override
                public void onSuccess(String absolutePath, String url) {
                    LogUtils.e("url=====" + url);
                    if (model != null) model.remoteUrl = url;
                    // Success uses the callback's absolutePath to find the row, sets it to
                    // CANBEDEL and stores the URL through switchItemState.
                    switchItemStateByFilePath(absolutePath, url, ImageModel.CONTENT_STATE_CANBEDEL);
                }
                @Override
                public void onFailure(ServiceException e) {
                    // Failure stores a null URL and the ERROR state. isReady does not wait for
                    // rows in that state.
                    switchItemStateByFilePath(file.getAbsolutePath(), null, ImageModel.CONTENT_STATE_ERROR);

                }
            });
        } else if (type == 1) {
            UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    switchItemStateByFilePath(file.getAbsolutePath(), "", ImageModel.CONTENT_STATE_UPLOADING);
                    LogUtils.e("currentSize" + currentSize + "|||||totalSize" + totalSize);
                }
                @Override
                public void onSuccess(String absolutePath, String url) {
                    LogUtils.e("url=====" + url);
                    if (model != null) model.remoteUrl = url;
                    switchItemStateByFilePath(absolutePath, url, ImageModel.CONTENT_STATE_CANBEDEL);
                }
                @Override
                public void onFailure(ServiceException e) {
                    switchItemStateByFilePath(file.getAbsolutePath(), null, ImageModel.CONTENT_STATE_ERROR);
                }
            });
        }
    }
    /**
     * 根据position定位切换显示状态
     *
     * @param uploadState 文件上传状态
     * @param position
     */
    private void switchItemState(int uploadState, int position, String uri) {
        // Rejects positions past the end, and the next check rejects the "+" tile, so only content
        // rows change state.
        if (position > getData().size() - 1) {
            throw new ArrayIndexOutOfBoundsException("无法改变${position}位置的元素，list.size为${datas.size}");
        }
        if (getData().get(position).type == ImageModel.TYPE_ADDBTN) {
            throw new IllegalStateException("添加图片按钮不允许改变显示样式");
        } else {
            getData().get(position).state = uploadState;
            getData().get(position).remoteUrl = uri;
            // State and URL are written at once. Only the redraw is deferred to the main thread.
            handler.post(() -> notifyItemChanged(position));
        }
    }
    /**
     * 添加图片，远程路径为空时开始上传
     *
     * @param localUri  本地图片路径
     * @param remoteUri 远程图片路径，服务器存储路径
     */
    public void addPhoto(String localUri, String remoteUri) {
        // If the size equals maxShow, the last slot, normally "+", is overwritten. For example, 8
        // photos plus "+" with a cap of 9 become 9 photos. If the size is below maxShow, the model
        // goes just before the last element, for example at index 3 when there are 3 photos plus
        // "+". If the size is above maxShow, nothing is added. An upload starts only when no
        // remote URI was given.
        ImageModel imageModel = new ImageModel();
        imageModel.localUri = localUri;
        imageModel.remoteUrl = remoteUri;
        if (getData().size() == maxShow) {
            getData().set(getData().size() - 1, imageModel);
            notifyDataSetChanged();
        } else if (getData().size() < maxShow) {
            getData().add(getData().size() - 1, imageModel);
            notifyDataSetChanged();
        }
        if (TextUtils.isEmpty(remoteUri)) {
            photoAdded(new File(localUri), getData().indexOf(imageModel));
        }
    }
    /**
     * 根据position删除图片
     * 在datas.size()小于maxshow时保证最后一个一定是"+"按钮
     *
     * @param position
     */
    private void deletePhoto(int position) {
        // Out-of-range positions and the "+" tile are rejected before anything is removed.
        if (position > getData().size() - 1) {
            throw new ArrayIndexOutOfBoundsException(Strings.getString(R.string.unable_to_delete) + position +Strings.getString(R.string.element_of_position) +
                    "+list.size为" + getData().size());
        }
        if (getData().get(position).type == ImageModel.TYPE_ADDBTN) {
            throw new IllegalStateException(Strings.getString(R.string.picture_not_delete));
        } else if (position == getData().size() - 1) {
            ImageModel model = new ImageModel();
            model.type = ImageModel.TYPE_ADDBTN;
            getData().set(getData().size() - 1, model);
            notifyItemChanged(getData().size() - 1);
        } else {
            // After removal, the following rows are re-bound so their holders pick up the new
            // positions. If the grid is now under the cap without a trailing "+", one is appended.
            // For example, 9 photos with index 2 deleted become 8 photos, and a "+" is added to
            // make 9 items.
            getData().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getData().size());
            if (getData().size() < maxShow) {
                if (getData().get(getData().size() - 1).type != ImageModel.TYPE_ADDBTN) {
                    ImageModel model = new ImageModel();
                    model.type = ImageModel.TYPE_ADDBTN;
                    getData().add(model);
                    notifyItemInserted(getData().size() - 1);
                }
            }
        }
    }
    /**
     * 判断是否所有图片均上传结束，用于上传图片和其他信息同步提交时
     *
     * @return true 所有图片都已经完成（成功或失败），false还有图片在上传
     */
    public boolean isReady() {
        // Entries in state 2, and state 0 entries without a remote path, count as pending. Failed
        // entries (state 3) and the "+" tile do not block readiness.
        boolean isReady = true;
        for (ImageModel imageModel : getData()) {
            if (imageModel.type == ImageModel.TYPE_CONTENT && (imageModel.state == ImageModel.CONTENT_STATE_UPLOADING
                    || (imageModel.state == ImageModel.CONTENT_STATE_SHOW && TextUtils.isEmpty(imageModel.remoteUrl)))) {
                isReady = false;
                break;
            }
        }
        return isReady;
    }

    /**
     * 调用跳转
     */
    private void showMatisse() {
        // 配置相册选择框：选择类型、只显示一种类型、最多可以选择的数量
        Matisse.from(ownerActivity)
                .choose(getMime())
                .showSingleMediaType(true)
                .maxSelectable(type == 1 ? 1 : 10- getData().size())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.calrivel.app.provider.BrarelioFileProvider"))
                .theme(R.style.Matisse_Brarelio)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4);
        // The builder chain above only sets the picker's options. The limit is 1 in video mode,
        // otherwise 10 minus the current row count, so 3 photos plus "+" allow 6 more. The picker
        // activity is then started with request code 0, which is distinct from PREVIEW_IMAGE_CODE.
        Intent intent = new Intent(ownerActivity, BrarelioMatisseActivity.class);
        ownerActivity.startActivityForResult(intent, 0);
        Log.e("showMatisse", "1111111");
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull ImageModel item) {
        // Content rows load a rounded thumbnail from the local path, then apply the overlays for
        // the row's upload state.
        if (item.type == ImageModel.TYPE_CONTENT) {
            GlideUtils.displayRoundImage(item.localUri, helper.getView(R.id.iv_content), R.dimen.dp_5);
            switchImageFrameState(helper, item);
        } else if (item.type == ImageModel.TYPE_ADDBTN) {
            // All four permissions are requested together, and the subscriber acts only when
            // granted is true. Without needSelectType the picker opens at once, and otherwise an
            // album popup is shown first.
            helper.getView(R.id.fl_tobeadd).setOnClickListener(v -> {
                new RxPermissions(ownerActivity)
                        .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                if (!needSelectType) {
                                    showMatisse();
                                } else {
                                    if (bottomSelectorsPopupWindow != null) {
                                        bottomSelectorsPopupWindow = null;
                                    }
                                    // Both branches build the same popup. Its album entry switches
                                    // to image mode and opens the picker, and its cancel handler
                                    // closes it.
                                    if (type == 0 && getData().size() > 1) {
                                        bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(mContext,new String[]{mContext.getString(R.string.album)},
                                                null, new View.OnClickListener[]{v1 -> {
                                            setType(0);
                                            showMatisse();
                                            bottomSelectorsPopupWindow.dismiss();
                                        }}, v13 -> bottomSelectorsPopupWindow.dismiss());
                                    } else {
                                        bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(mContext,new String[]{mContext.getString(R.string.album)},
                                                null, new View.OnClickListener[]{v1 -> {
                                            setType(0);
                                            showMatisse();
                                            bottomSelectorsPopupWindow.dismiss();
                                        }}, v13 -> bottomSelectorsPopupWindow.dismiss());
                                    }
                                    // The popup is anchored at the bottom of the activity's
                                    // layout_content view, so the owner activity's layout must
                                    // contain that id.
                                    bottomSelectorsPopupWindow.showAtLocation((View) ownerActivity.findViewById(R.id.layout_content), Gravity.BOTTOM, 0, 0);
                                }
                            }
                        });
            });
        }
    }

    /**
     * Maps the mode to the picker's media set: -1 and any unknown value give all media, 0 gives
     * images, and 1 gives video.
     */
    private Set<MimeType> getMime() {
        switch (type) {
            case -1:
                return MimeType.ofAll();
            case 0:
                return MimeType.ofImage();
            case 1:
                return MimeType.ofVideo();
            default:
                return MimeType.ofAll();
        }
    }
    /**
     * Request code for the image and video preview screens that content rows open.
     */
    public static final int PREVIEW_IMAGE_CODE = 1000;//预览标识码
}
