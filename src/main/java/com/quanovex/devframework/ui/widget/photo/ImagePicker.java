/*
 * A FrameLayout holding one image slot and a delete badge pinned to its top-right corner. Tapping
 * an empty slot opens a bottom popup that offers the camera or the album, and tapping a filled
 * slot opens the gallery viewer. Each launch stores a random request code and a SelectType, and
 * the host activity must forward onActivityResult and onRequestPermissionsResult here so the
 * matching handler can load the new path through setImageUri and notify the change listener. A
 * click listener can veto any action before it runs, and readOnly turns an empty slot inert and a
 * filled one into a plain viewer.
 */
package com.quanovex.devframework.ui.widget.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.ui.R;
import com.quanovex.devframework.ui.activity.ImageGalleryActivity;
import com.quanovex.devframework.ui.activity.PhotoAlbumActivity;
import com.quanovex.devframework.ui.widget.glide.CommonScaleImageViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 支持拍照，从相册获取图片，查看大图，清除图片
 *
 */

public class ImagePicker extends FrameLayout implements EasyPermissions.PermissionCallbacks {

    private Context context;
    /**
     * Used to start every activity for result, so results come back to this activity and must be
     * forwarded to onActivityResult here.
     */
    private Activity activity;
    /**
     * The current image, as an absolute file path or a URL; null or empty means the slot is empty,
     * and isHasImage, the click routing and the delete badge all depend on this.
     */
    String imageFile;
    /**
     * Holds only the code of the most recent launch; results and permission callbacks that carry
     * any other code are ignored.
     */
    int requestCode;
    /**
     * Measured size, captured in onLayout only when the bounds change; both stay zero until the
     * first layout.
     */
    int realWidth, realHeight;
    boolean delVisible;
    /**
     * Set just before the camera, album or gallery is launched and cleared after a matching OK
     * result, so it tells onActivityResult which handler gets the data.
     */
    SelectType selectType;
    /**
     * The file the camera app is told to write into; the capture counts as successful only if this
     * file exists afterwards.
     */
    File cameraFile;
    boolean readOnly;
    boolean saveCameraImageToAlbum;
    boolean heightEqWidth;

    ImageView addImageView, delImageView;
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    ImagePickerClickListener clickListener;//选择的时候拦截不让弹出选择界面。
    ImagePickerChangeListener changeListener;//改变的事件，选择改变，删除

    int addPlaceholder = R.mipmap.rui_ic_add_a_photo_black_48dp;
    int delPlaceholder = R.mipmap.rui_ic_remove_circle_black_24dp;

    public ImagePicker(Context context) {
        super(context);
        initViews(context);
    }

    public ImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public ImagePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Draws a fresh code in 0..999 from a new Random each time and overwrites the stored one, so
     * only the latest launch can be matched.
     */
    private int newRequestCode() {
        requestCode = new Random().nextInt(1000);
        return requestCode;
    }

    /**
     * Builds two children: a full-size image area that is also the tap target, and a wrap-content
     * delete icon in the top-right corner that stays hidden until updateDelVisibility shows it.
     */
    private void initViews(Context context) {
        this.context = context;
        // The cast requires that this view be created with an Activity context; any other context
        // makes it throw ClassCastException.
        activity = (Activity) context;
        addImageView = new ImageView(context);
        addImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addImageView.setImageResource(addPlaceholder);
        addView(addImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        delImageView = new ImageView(context);
        delImageView.setImageResource(delPlaceholder);
        delImageView.setVisibility(View.GONE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(delImageView, layoutParams);

        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // SHOW_PANEL is reported for every tap on the image area, empty or filled, and
                    // returning true skips onImageClick entirely.
                    if (clickListener.onImagePickerClick(ImagePicker.this, SelectType.SHOW_PANEL)) {
                        return;
                    }
                }
                onImageClick();
            }
        });

        delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    if (clickListener.onImagePickerClick(ImagePicker.this, SelectType.DEL)) {
                        return;
                    }
                }
                // Clearing through setImageUri(null) restores the add placeholder and hides the
                // badge, but this path does not call onImagePickerDeleted; only a deletion from
                // the gallery does.
                setImageUri(null);
            }
        });
    }

    /**
     * The intent data is not read, because EXTRA_OUTPUT made the camera write to cameraFile, so
     * success is judged by whether that file exists.
     */
    private void handleCameraResult(Intent data) {
        if (cameraFile != null && cameraFile.exists()) {

            // Captured before setImageUri overwrites imageFile, so the listener receives both the
            // new path and the old one.
            String oldFile = imageFile;

            setImageUri(cameraFile.getAbsolutePath());

            if (saveCameraImageToAlbum) {
                // The MediaStore insert runs on its own thread, off the UI thread; any failure is
                // only printed and does not undo the image already shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), cameraFile.getAbsolutePath(), cameraFile.getName(), "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();
            }

            if (changeListener != null) {
                // The listener fires at once and does not wait for the background album insert to
                // finish.
                changeListener.onImagePickerSelected(this, imageFile, oldFile);
            }
        }
    }

    private void updateDelVisibility() {
        // The badge shows only when all three conditions hold: not read-only, delVisible set, and
        // an image present. For example, readOnly true hides it even when delVisible is true.
        delImageView.setVisibility(!readOnly && delVisible && isHasImage() == true ? VISIBLE : GONE);
    }

    private void handleAlbumResult(Intent data) {
        // Only the first returned path is used; a null or empty list leaves the current image and
        // skips the listener.
        List<String> result = PhotoAlbumActivity.getResultImageList(data);
        if (result != null && !result.isEmpty()) {

            String oldFile = imageFile;

            setImageUri(result.get(0));
            if (changeListener != null) {
                changeListener.onImagePickerSelected(this, imageFile, oldFile);
            }
        }
    }

    /**
     * A new popup is built on each tap of an empty slot, and every button dismisses it once its
     * action is done or vetoed.
     */
    class OpMenuPopupWindow {

        PopupWindow popupWindow;
        Button cameraButton;
        Button albumButton;

        public OpMenuPopupWindow() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.rui_popwindow_imagepicker_op, null);

            cameraButton = (Button) contentView.findViewById(R.id.camera);
            albumButton = (Button) contentView.findViewById(R.id.album);
            contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(v);
                }
            });

            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With both permissions already granted the camera opens at once. Otherwise
                    // the popup closes and a request goes out under a new code;
                    // onPermissionsGranted does nothing, so the user has to tap the camera again
                    // after granting.
                    if (EasyPermissions.hasPermissions(context, permissions)) {
                        cameraClick();

                    } else {
                        popupWindow.dismiss();
                        EasyPermissions.requestPermissions((Activity) context, "请开启访问相机、存储的权限", newRequestCode(), permissions);
                    }
                }
            });
            albumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    albumClick(v);
                }
            });

            popupWindow = new PopupWindow(contentView);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // Translucent black backdrop behind the menu; the popup fills the screen, so this
            // tints the whole view behind it.
            ColorDrawable bg = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(bg);


            popupWindow.setAnimationStyle(R.style.RUI_PopupWindow_Anim1);
        }

        public void cameraClick() {
            // Even when the listener vetoes the camera, the popup is still dismissed.
            if (clickListener != null) {
                if (clickListener.onImagePickerClick(ImagePicker.this, SelectType.CAMERA)) {
                    popupWindow.dismiss();
                    return;
                }
            }
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.detectFileUriExposure();
            }

            String tempFileName = String.format("%s.png", UUID.randomUUID().toString());

            // cameraFile and selectType are both set before the launch, because onActivityResult
            // needs them later to route and check the capture.
            cameraFile = new File(StorageUtils.wrapperDate(StorageUtils.getAppStorageDcimDir(context)), tempFileName);
            selectType = SelectType.CAMERA;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Passes a file URI as the output target, so the camera app writes directly into
            // cameraFile.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            activity.startActivityForResult(intent, newRequestCode());

            popupWindow.dismiss();
        }

        public void albumClick(View v) {
            if (clickListener != null) {
                if (clickListener.onImagePickerClick(ImagePicker.this, SelectType.PHOTO_ALBUM)) {
                    popupWindow.dismiss();
                    return;
                }
            }
            selectType = SelectType.PHOTO_ALBUM;
            // handleAlbumResult later reads only the first path in the returned list.
            PhotoAlbumActivity.startActivityForResult(activity, newRequestCode(), 1);
            popupWindow.dismiss();
        }


        public void close(View v) {
            popupWindow.dismiss();
        }

        public void show() {
            // Anchored at the bottom of the root view; with MATCH_PARENT in both dimensions it
            // covers the whole window.
            popupWindow.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void onImageClick() {
        // An empty slot does nothing when read-only; otherwise it opens the camera/album menu.
        if (isHasImage() == false) {
            if (readOnly) {
                return;
            }
            OpMenuPopupWindow window = new OpMenuPopupWindow();
            window.show();
        } else {
            if (clickListener != null) {
                if (clickListener.onImagePickerClick(ImagePicker.this, SelectType.IMAGE_GALLERY)) {
                    return;
                }
            }
            selectType = SelectType.IMAGE_GALLERY;
            List<String> images = new ArrayList();
            images.add(imageFile);
            // The read-only viewer is started without a result, so no deletion can come back from
            // it; otherwise it is started for result so handleGalleryResult can clear the slot.
            if (readOnly) {
                ImageGalleryActivity.startActivity(context, images);
            } else {
                ImageGalleryActivity.startActivityForResult(activity, newRequestCode(), images);
            }
        }
    }

    private void handleGalleryResult(Intent data) {
        List<Integer> result = ImageGalleryActivity.getResultDelPosition(data);
        // Any non-empty list of deleted positions clears the single image; the position values
        // themselves are never read.
        if (result != null && !result.isEmpty()) {

            String oldFile = imageFile;

            setImageUri(null);
            if (changeListener != null) {
                changeListener.onImagePickerDeleted(ImagePicker.this, oldFile);
            }
        }
    }

    public String getImageFile() {
        return imageFile;
    }

    public ImagePickerChangeListener getOnImagePickerChangeListener() {
        return changeListener;
    }

    public ImagePickerClickListener getOnImagePickerClickListener() {
        return clickListener;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isHasImage() {
        return !TextUtils.isEmpty(imageFile);
    }

    public boolean isHeightEqWidth() {
        return heightEqWidth;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isSaveCameraImageToAlbum() {
        return saveCameraImageToAlbum;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result needs both RESULT_OK and the latest code. A canceled result leaves selectType
        // set, and the next launch overwrites it.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {

            if (selectType == null)
                return;

            switch (selectType) {
                case CAMERA:
                    handleCameraResult(data);
                    break;
                case PHOTO_ALBUM:
                    handleAlbumResult(data);
                    break;
                case IMAGE_GALLERY:
                    handleGalleryResult(data);
                    break;
                default:
                    break;
            }

            // Cleared so a second delivery of the same code finds no type and returns early.
            selectType = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            realHeight = getMeasuredHeight();
            realWidth = getMeasuredWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square mode takes the width from the parent's spec and forces it as an exact spec for
        // both dimensions, so a parent offering width 300 with any height yields 300x300.
        // setHeightEqWidth does not request a new layout, so set it before the view is measured.
        if (heightEqWidth) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

            int childWidthSize = getMeasuredWidth();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial shows a dialog whose positive button opens this app's system settings page,
        // where the permissions can be granted by hand.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("请开启访问相机、存储的权限")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to EasyPermissions only when the code matches the last request, and only if
        // the host passes the callback on to this view.
        if (requestCode == this.requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    public void setDelVisible(boolean delVisible) {
        this.delVisible = delVisible;
        updateDelVisibility();
    }

    public void setHeightEqWidth(boolean heightEqWidth) {
        this.heightEqWidth = heightEqWidth;
    }

    /**
     * imageFile 有可能是 绝对路径，也可能是http的url
     *
     * @param imageFile
     */
    public void setImageUri(String imageFile) {
        // The path is stored first so isHasImage and updateDelVisibility see the new state. A
        // non-empty value is loaded by Glide with center crop, a loading placeholder and an error
        // icon.
        this.imageFile = imageFile;
        if (TextUtils.isEmpty(imageFile)) {
            addImageView.setImageResource(addPlaceholder);
        } else {
            Glide.with(context)
                    .load(imageFile)
                    .centerCrop()
                    .placeholder(R.mipmap.rui_ic_loop_white_24dp)
                    .error(R.drawable.rui_ic_broken_image_grey_500_36dp)
                    .into(new CommonScaleImageViewTarget(addImageView));
        }
        updateDelVisibility();
    }

    /**
     * imageFile 有可能是 绝对路径，也可能是http的url
     *
     * @param imageFile
     */
    public void setImageUri(String imageFile, int width, int height) {
        // Same as the single-argument setImageUri except that Glide decodes the image at width x
        // height and shows a different error icon.
        this.imageFile = imageFile;
        if (TextUtils.isEmpty(imageFile)) {
            addImageView.setImageResource(addPlaceholder);
        } else {
            Glide.with(context)
                    .load(imageFile)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(R.mipmap.rui_ic_loop_white_24dp)
                    .error(R.mipmap.rui_ic_broken_image_white_24dp)
                    .into(new CommonScaleImageViewTarget(addImageView));
        }
        updateDelVisibility();
    }

    /**
     * 设置 ImageView 的颜色
     *
     * @param backgroundColor
     */
    public void setImageViewBackgroundColor(int backgroundColor) {
        addImageView.setBackgroundColor(backgroundColor);
    }

    public void setOnImagePickerChangeListener(ImagePickerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setOnImagePickerClickListener(ImagePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置 添加的缺省图标
     *
     * @param id
     */
    public void setPlaceholderAddImage(int id) {
        addPlaceholder = id;
        // Repaints only while the slot is empty, so a loaded image is not replaced by the new
        // icon.
        if (!isHasImage()) {
            addImageView.setImageResource(addPlaceholder);
        }
    }

    /**
     * 设置 删除的缺省图标
     *
     * @param id
     */
    public void setPlaceholderDelImage(int id) {
        delPlaceholder = id;
        delImageView.setImageResource(delPlaceholder);
    }

    public void setReadOnly(boolean readOnly) {
        // This does not refresh the delete badge; the new value shows at the next setImageUri or
        // setDelVisible call.
        this.readOnly = readOnly;
    }

    /**
     * 照片成功后，是否保存到相册
     *
     * @param flag
     */
    public void setSaveCameraImageToAlbum(boolean flag) {
        saveCameraImageToAlbum = flag;
    }

    /**
     * onImagePickerSelected fires after a camera or album result with the new and old paths;
     * onImagePickerDeleted fires only after a deletion in the gallery.
     */
    public interface ImagePickerChangeListener {
        void onImagePickerSelected(ImagePicker imagePicker, String newImageFile, String oldImageFile);

        void onImagePickerDeleted(ImagePicker imagePicker, String oldImageFile);
    }

    public interface ImagePickerClickListener {
        /**
         * Returning true cancels the default action for the reported type; the listener is called
         * with SHOW_PANEL, DEL, CAMERA, PHOTO_ALBUM or IMAGE_GALLERY.
         */
        boolean onImagePickerClick(ImagePicker imagePicker, SelectType selectType);
    }

    /**
     * SHOW_PANEL and DEL are only passed to the click listener and are never stored in selectType.
     */
    public enum SelectType {
        CAMERA,
        PHOTO_ALBUM,
        IMAGE_GALLERY,
        SHOW_PANEL,
        DEL
    }
}
