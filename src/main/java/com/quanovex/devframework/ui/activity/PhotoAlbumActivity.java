/*
 * Lets the user pick local images, up to a limit, from the device's media store and returns their
 * file paths to the caller. Once storage read permission is granted, a cursor loader queries
 * external images newest first. The first result fills the grid and also builds a one-time album
 * list with counts. Choosing an album stores its id and restarts the loader with a bucket filter.
 * The grid, the full-screen preview pager and the bottom buttons all read and write the shared
 * selectedImages list, and updateButtons refreshes the counts after each change. returnResult puts
 * the list in the result intent, which getResultImageList reads back.
 */
package com.quanovex.devframework.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovex.devframework.common.adapter.RecyclerCursorViewAdapter;
import com.quanovex.devframework.common.adapter.RecyclerListViewAdapter;
import com.quanovex.devframework.common.adapter.RecyclerViewHolder;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.devframework.common.view.AppCompatActivity;
import com.quanovex.devframework.ui.R;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.devframework.ui.widget.glide.CommonScaleImageViewTarget;
import com.quanovex.devframework.ui.widget.photoview.PhotoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoAlbumActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, EasyPermissions.PermissionCallbacks {
    /**
     * Extra key for the selected paths, sent as a Serializable list; returnResult writes it and
     * getResultImageList reads it.
     */
    public static final String resultImageListKey = "RESULT_DATA_IMAGE_LIST";

    /**
     * Requested in onInitView, and again after returning with request code 1; the loader starts
     * only from onRequestPermissionsAllSuccess.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    Toolbar toolbar;
    RecyclerView recyclerView;
    Button bucketButton;
    Button previewButton;

    ImageCursorAdapter imageAdapter;
    /**
     * Stays null until the first load finishes, and showBucketPopup treats null as having no
     * albums.
     */
    ImageBucketAdapter bucketAdapter;
    /**
     * Kept in a field so a click on an album row can dismiss the popup it came from.
     */
    PopupWindow bucketPopup;

    Button okButton;
    /**
     * Both are set in onCreateOptionsMenu. updateButtons reads them without a null check, so it
     * relies on the menu already existing.
     */
    MenuItem okMenuItem;

    /**
     * Set in onCreateView to the screen width divided by spanCount, minus 10dp, and used as the
     * thumbnail height so cells come out about square. For example, a 1080px screen at density 3
     * gives 1080 / 3 - 30 = 330px.
     */
    int columnWidth;
    int spanCount = 3;
    int screenWidth;
    int screenHeight;

    /**
     * A null or empty value means all photos: onCreateLoader then adds no filter. The bucket
     * adapter turns null into "" before comparing, which matches the all-photos entry's "" id.
     */
    String bucketId;
    /**
     * Row of the chosen album in the album list, so a reopened popup scrolls back to it.
     */
    int bucketPosition;
    List<String> selectedImages = new ArrayList<String>();
    /**
     * Comes from the maxSelectedSize extra; zero or a negative value falls back to 9.
     */
    int maxSelected;


    /**
     * With a selection, both buttons show count/limit, e.g. 2 picks with a limit of 9 give
     * "(2/9)". With no selection, the menu item and the preview button are hidden.
     */
    private void updateButtons() {
        if (selectedImages == null || selectedImages.isEmpty()) {
            okMenuItem.setVisible(false);
            okButton.setText("确定");
            previewButton.setVisibility(View.GONE);
            this.previewButton.setText(String.format("预览"));
        } else {
            okMenuItem.setVisible(true);
            okButton.setText(String.format("确定(%s/%s)", selectedImages.size(), maxSelected));
            previewButton.setVisibility(View.VISIBLE);
            this.previewButton.setText(String.format("预览(%s/%s)", selectedImages.size(), maxSelected));
        }
    }

    /**
     * 相册选择弹窗
     *
     * @param view
     */
    private void showBucketPopup(View view) {
        // Before the first load there is no album list, and an empty library yields no entries.
        // Any image yields the all-photos entry plus at least one album, so the popup opens
        // whenever an image exists.
        if (bucketAdapter == null || bucketAdapter.getRealItemCount() <= 1) {
            ToastUtils.showShort(this, "无更多相册");
            return;
        }

        // A new popup is built on each open, but it reuses the shared bucketAdapter, so the
        // selected mark follows the current bucketId.
        bucketPopup = new PopupWindow(this);
        bucketPopup.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // The popup covers the bottom half of the screen.
        bucketPopup.setHeight(screenHeight / 2);
        bucketPopup.setOutsideTouchable(true);
        bucketPopup.setFocusable(true);

        RecyclerView recyclerView = new RecyclerView(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bucketAdapter);
        // Scrolls to the current album's row so it is in view when the popup opens.
        recyclerView.scrollToPosition(this.bucketPosition);

        bucketPopup.setContentView(recyclerView);
        bucketPopup.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * selectedImages is created as an ArrayList, which is Serializable, so the cast holds. The
     * activity finishes right after setting RESULT_OK.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(resultImageListKey, (Serializable) selectedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 图片预览弹窗
     * @param view
     */
    private void showPreviewPopup(View view) {
        // Shows the current selection in a full-screen pager. The pager works on a copy of the
        // list, so unticking a page removes its path from selectedImages but keeps the page in the
        // pager.
        PopupWindow popupWindow = new PopupWindow(this);
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Dims the screen behind the pager with semi-transparent black.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.rui_popwindow_image_preview, null);
        View backView = contentView.findViewById(R.id.back);
        final Button okBtn = contentView.findViewById(R.id.okBtn);
        final TextView curText = contentView.findViewById(R.id.curText);
        final CheckBox statusBox = contentView.findViewById(R.id.status);
        // The first page is always a selected image, because the pager holds only selected images.
        statusBox.setChecked(true);

        final ViewPager pager = contentView.findViewById(R.id.pager);
        final ImagePreviewAdapter previewAdapter = new ImagePreviewAdapter(this, new ArrayList<String>(selectedImages));

        pager.setAdapter(previewAdapter);

        // The counter starts at page one, e.g. "1/3" for three images.
        curText.setText(String.format("%s/%s", 1, previewAdapter.getCount()));
        okBtn.setText(String.format("完成(%s/%s)", selectedImages.size(), maxSelected));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, hence the +1. The box is set from the live list,
                // because a page may have been unticked earlier.
                curText.setText(String.format("%s/%s", position + 1, previewAdapter.getCount()));
                String image = previewAdapter.getImage(position);
                if (selectedImages.contains(image)) {
                    statusBox.setChecked(true);
                } else {
                    statusBox.setChecked(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        statusBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked() gives the new state.
                // Ticking a page again appends its path to the end of selectedImages, which can
                // change the order of the result.
                int position = pager.getCurrentItem();
                String image = previewAdapter.getImage(position);
                if (statusBox.isChecked()) {
                    selectedImages.add(image);
                } else {
                    selectedImages.remove(image);
                }

                // With nothing left selected, the finish button is hidden.
                if (selectedImages.isEmpty()) {
                    okBtn.setText("完成");
                    okBtn.setVisibility(View.GONE);
                } else {
                    okBtn.setText(String.format("完成(%s/%s)", selectedImages.size(), maxSelected));
                    okBtn.setVisibility(View.VISIBLE);
                }
                // Refreshes the activity buttons and redraws the grid so its masks and boxes match
                // the changed list.
                updateButtons();
                imageAdapter.notifyDataSetChanged();
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismisses the preview, then returns the current selection at once.
                returnResult();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(view.getRootView(), Gravity.TOP, 0, 0);
    }


    /**
     * One album row: the BUCKET_ID, the display name, the path of the album's first row in load
     * order (its newest image, used as the cover) and its image count.
     */
    class ImageBucket {
        private String bucketId;
        private String bucketName;
        private String coverPath;
        private int imageCount;
    }

    /**
     * Renders the album list and marks the row whose id equals the current bucketId.
     */
    class ImageBucketAdapter extends RecyclerListViewAdapter<ImageBucket, ImageBucketAdapter.Holder> {

        public ImageBucketAdapter(Context context) {
            super(context);
        }

        @Override
        public Holder onCreateHolder(Context context, ViewGroup parent, int viewType) {
            return new Holder(context, parent);
        }

        @Override
        public void onBindItemView(Holder holder, ImageBucket bucket, int position) {
            holder.bucketNameView.setText(bucket.bucketName);
            holder.countView.setText(String.format("%s 张", bucket.imageCount));

            String path = "file://" + bucket.coverPath;
            Glide.with(PhotoAlbumActivity.this)
                    .load(path)
                    .into(holder.cover);

            String id = bucket.bucketId;
            // Null and empty ids both become "". This lets the all-photos entry, whose id is "",
            // show as selected while no album has been picked; the field bucketId is normalized
            // the same way.
            if (TextUtils.isEmpty(id)) {
                id = "";
            }
            if (TextUtils.isEmpty(bucketId)) {
                bucketId = "";
            }
            if (id.equals(bucketId)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        class Holder extends RecyclerViewHolder<ImageBucket> implements RecyclerViewHolder.OnItemClickListener<ImageBucket> {

            ImageView cover;
            TextView bucketNameView;
            TextView countView;
            ImageView selectedMark;

            public Holder(Context context, ViewGroup parent) {
                super(context, parent, R.layout.rui_recyclerview_image_bucket);
            }

            @Override
            public void initView(View self) {
                cover = (ImageView) self.findViewById(R.id.image);
                bucketNameView = (TextView) self.findViewById(R.id.bucket);
                countView = (TextView) self.findViewById(R.id.count);
                selectedMark = (ImageView) self.findViewById(R.id.status);
                setOnItemClickListener(this);
            }

            @Override
            public void onItemClick(RecyclerViewHolder<ImageBucket> holder) {
                // A click on the current album does nothing. Any other album records its row and
                // id, relabels the album button, restarts loader 0 so onCreateLoader builds the
                // filtered query, and closes the popup.
                ImageBucket bucket = holder.getItemData();
                String id = bucket.bucketId;
                if (TextUtils.isEmpty(id)) {
                    id = "";
                }
                if (TextUtils.isEmpty(bucketId)) {
                    bucketId = "";
                }
                if (id.equals(bucketId)) {
                    return;
                }

                bucketPosition = holder.getItemPosition();
                bucketId = id;
                bucketButton.setText(bucket.bucketName);
                // The restart sends a new cursor through onLoadFinished. That replaces the grid
                // data but keeps the existing album list.
                getSupportLoaderManager().restartLoader(0, null, PhotoAlbumActivity.this);
                if (bucketPopup != null) {
                    bucketPopup.dismiss();
                    bucketPopup = null;
                }
            }
        }
    }

    /**
     * Binds the image grid from the loader's cursor. Each row's DATA path is used both for the
     * thumbnail and for checking whether it is selected.
     */
    class ImageCursorAdapter extends RecyclerCursorViewAdapter<ImageCursorAdapter.Holder> {

        public ImageCursorAdapter(Context context) {
            super(context);
        }

        @Override
        public Holder onCreateHolder(Context context, ViewGroup parent, int viewType) {
            return new Holder(context, parent);
        }

        @Override
        public void onBindItemView(Holder holder, Cursor cursor, int position) {
            // getColumnIndexOrThrow throws if DATA is missing from the projection in
            // onCreateLoader.
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String image = "file://" + path;

            // 使用Glide加载图片
            Glide.with(PhotoAlbumActivity.this)
                    .load(image)
                    .centerCrop() // 图片中间裁剪
                    .placeholder(R.mipmap.rui_ic_photo_library_white_48dp) // loading状态显示图片
                    .into(new CommonScaleImageViewTarget(holder.thumbnail));

            // Holders are recycled across rows, so the mask and the box are always reset from
            // selectedImages.
            if (selectedImages.contains(path)) {
                holder.maskView.setVisibility(View.VISIBLE);
                holder.statusCheckBox.setChecked(true);
            } else {
                holder.maskView.setVisibility(View.GONE);
                holder.statusCheckBox.setChecked(false);
            }

            // The path and the tag let the checkbox listener find the holder and its image when
            // the box is clicked.
            holder.imagePath = path;
            holder.statusCheckBox.setTag(holder);
        }

        class Holder extends RecyclerViewHolder<Cursor> implements RecyclerViewHolder.OnItemClickListener<Cursor> {

            ImageView thumbnail;
            View maskView;
            CheckBox statusCheckBox;

            private String imagePath;

            public Holder(Context context, ViewGroup parent) {
                super(context, parent, R.layout.rui_recyclerview_photo_album);
            }

            private void updateSelection(Holder holder, boolean isSelected) {
                if (isSelected) {
                    // Refuses the add with a toast once maxSelected is reached, e.g. a 10th image
                    // when the limit is 9, and leaves the box unticked.
                    if (selectedImages.size() >= maxSelected) {
                        ToastUtils.showShort(context, String.format("最多选择%s张", maxSelected));
                        holder.statusCheckBox.setChecked(false);
                        return;
                    }

                    selectedImages.add(holder.imagePath);
                    holder.maskView.setVisibility(View.VISIBLE);
                    holder.statusCheckBox.setChecked(true);
                } else {
                    holder.maskView.setVisibility(View.GONE);
                    holder.statusCheckBox.setChecked(false);
                    // remove(Object) deletes the first entry equal to the path.
                    selectedImages.remove(holder.imagePath);
                }

                updateButtons();
            }

            @Override
            public void initView(View self) {
                thumbnail = (ImageView) self.findViewById(R.id.image);
                maskView = self.findViewById(R.id.imageMask);
                statusCheckBox = (CheckBox) self.findViewById(R.id.status);
                // Sets the thumbnail height to columnWidth so each cell is about as tall as it is
                // wide.
                ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
                layoutParams.height = columnWidth;
                thumbnail.setLayoutParams(layoutParams);
                setOnItemClickListener(this);
                statusCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusClick(v);
                    }
                });
            }

            @Override
            public void onItemClick(RecyclerViewHolder<Cursor> holder) {
                // A tap on the cell has not changed the box, so the new state is the opposite of
                // its current one.
                Holder h = (Holder) holder;
                boolean isSelected = !h.statusCheckBox.isChecked();
                updateSelection(h, isSelected);
            }

            public void statusClick(View self) {
                Holder holder = (Holder) self.getTag();
                // The click has already toggled the box, so its state is the new one. If the limit
                // refuses the add, updateSelection unticks it again.
                boolean isSelected = holder.statusCheckBox.isChecked();
                updateSelection(holder, isSelected);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is also the code used for the permission request. Coming back from an
        // activity started with it asks for the storage permission again.
        if (requestCode == 1) {
            requestEasyPermissions("请开启相册访问权限", 1, permissions);
        }
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Without a chosen album, selection stays null and the query returns every external image.
        // Otherwise it filters on BUCKET_ID=? with bucketId as the argument. Rows come back newest
        // first by DATE_ADDED.
        String[] projection = new String[]{
                MediaStore.Images.Media._ID, // 字段一定要是_id,否则cursorAdapter 使用cursor查找的时候找不到_id
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
        };

        // 选中筛选
        String selection = null; // 不能用""
        String[] selectionArgs = null;
        // After normalization to "", isEmpty is still true here, so the all-photos entry maps to
        // an unfiltered query.
        if (!TextUtils.isEmpty(bucketId)) {
            selectionArgs = new String[]{bucketId};
            // 有相册选中时设置过滤条件
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        }
        // 排列顺序字段，按时间顺序 DESC 降序 ASC 升序
        String order = MediaStore.Images.Media.DATE_ADDED + " DESC";
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The album list is built only once, from the first load. That load is always unfiltered,
        // because an album can only be picked after this list exists, so the albums come from the
        // whole library.
        if (null == bucketAdapter) {
            HashMap<String, ImageBucket> imageBucketMap = new HashMap<String, ImageBucket>();
            List<ImageBucket> imageBuckets = new ArrayList<ImageBucket>();
            int index = 0;
            // Rows are sorted newest first, so the first row seen for each album supplies its
            // cover. For example, rows A, B, A give all photos (3), A (2) and B (1).
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                if (imageBucketMap.containsKey(id)) {
                    imageBucketMap.get(id).imageCount += 1;
                } else {
                    String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    String coverPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    // 添加
                    if (index == 0) {
                        index ++;
                        ImageBucket imageBucket = new ImageBucket();
                        imageBucket.bucketId = "";
                        imageBucket.bucketName = "所有照片";
                        imageBucket.coverPath = coverPath;
                        imageBucket.imageCount = cursor.getCount();
                        imageBuckets.add(imageBucket);
                    }

                    // 添加
                    ImageBucket imageBucket = new ImageBucket();
                    imageBucket.bucketId = id;
                    imageBucket.bucketName = bucketName;
                    imageBucket.coverPath = coverPath;
                    imageBucket.imageCount = 1;

                    imageBuckets.add(imageBucket);
                    imageBucketMap.put(id, imageBucket); // 如果index=0时这里不放进去，这里取出来的时候就会一直没有值
                }
            }

            bucketAdapter = new ImageBucketAdapter(this);
            bucketAdapter.setData(imageBuckets);
        }

        // Every load, the first and each album switch, replaces the grid data.
        imageAdapter.setData(cursor);

        // Jumps to the top after each load, so a switched album starts at its newest image.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor from the grid, since a reset loader no longer provides it.
        imageAdapter.setData(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.rui_activity_photo_album;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rui_menu_photo_album, menu);
        okMenuItem = menu.findItem(R.id.okMenu);
        // The ok button is the menu item's action view. Its click returns the selection, and
        // updateButtons hides the item until something is picked.
        okButton = (Button) okMenuItem.getActionView();
        okButton.setText("确定");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        updateButtons();
        return true;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        maxSelected = getIntent().getIntExtra("maxSelectedSize", 9);
        if (maxSelected <= 0) {
            maxSelected = 9;
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        bucketButton = (Button) findViewById(R.id.bucket);
        previewButton = (Button) findViewById(R.id.preview);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Integer division, then 10dp converted to pixels is subtracted; see columnWidth for a
        // worked value.
        columnWidth = (screenWidth / spanCount) - ConvertUtils.dip2px(this, 10);

        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        // 相册
        bucketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBucketPopup(v);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewPopup(v);
            }
        });
    }

    @Override
    public void onInitView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("选择图片");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.rui_ic_arrow_back_white_24dp);


        // The grid adapter is attached before the permission request, which leads to the loader
        // and to onLoadFinished, where imageAdapter is used.
        imageAdapter = new ImageCursorAdapter(this);
        recyclerView.setAdapter(imageAdapter);

        requestEasyPermissions("请开启\"读写手机存储\"权限", 1, permissions);
    }

    @Override
    protected void onRequestPermissionsAllSuccess(int requestCode, List<String> perms) {
        // Loader id 0 is the same id that restartLoader reuses when an album is chosen.
        getSupportLoaderManager().initLoader(0, null, PhotoAlbumActivity.this);
    }


    /**
     * 跳转到相册选择
     * @param activity
     * @param requestCode
     * @param maxSelectedSize
     */
    public static void startActivityForResult(Activity activity, int requestCode, int maxSelectedSize) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        // onCreateView reads this extra; a value of zero or less becomes 9.
        intent.putExtra("maxSelectedSize", maxSelectedSize);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> getResultImageList(Intent intent) {
        // getSerializableExtra returns null when the extra is missing, for example when the picker
        // was closed without confirming.
        return (List<String>) intent.getSerializableExtra(resultImageListKey);
    }

    /**
     * Builds one PhotoView per page on demand and removes it in destroyItem. The page key is the
     * view itself, so isViewFromObject compares identity.
     */
    class ImagePreviewAdapter extends PagerAdapter {
        private Context context;
        private List<String> images;

        public ImagePreviewAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }


        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        public String getImage(int position) {
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = images.get(position);
            path = "file://" + path;
            PhotoView photoView = new PhotoView(context);
            // A failed addView is only logged, and the image still loads into the view.
            try {
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fitCenter shows the whole image, unlike the centre crop used in the grid.
            Glide.with(PhotoAlbumActivity.this)
                    .load(path)
                    .fitCenter()
                    .placeholder(R.mipmap.rui_ic_photo_library_white_48dp) // loading状态显示图片
                    .into(new CommonScaleImageViewTarget(photoView));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
