package com.quanovex.devframework.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.quanovex.devframework.ui.activity.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：每格一个 ImagePicker。
 * 可编辑时从拍照/相册添加图片，autoMaxCount 时每选一张就在后面补一个空格，直到 maxCount 张；
 * 只读时显示 setImageList 给的图片（本地路径或 http 地址），点击打开大图浏览。
 * 宿主 Activity 须把 onActivityResult 转给本控件。
 */
public class ImagePickerGrid extends GridView implements ImagePicker.ImagePickerChangeListener, ImagePicker.ImagePickerClickListener {

    private final List<ImagePicker> pickers = new ArrayList<>();
    private final PickerAdapter adapter = new PickerAdapter();
    private static final int MAX_COUNT = 9;
    private boolean readOnly;
    private boolean autoMaxCount;
    private boolean noScroll;

    public ImagePickerGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setImageList(null);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        setImageList(getImageList());
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
    }

    /**
     * true: one empty cell at a time, a new one appearing after each pick; false: all maxCount
     * cells at once.
     */
    public void setAutoMaxCount(boolean autoMaxCount) {
        this.autoMaxCount = autoMaxCount;
        setImageList(getImageList());
    }

    /**
     * true: the grid takes the height of all its rows, for use inside a scrolling parent.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
        requestLayout();
    }

    /**
     * Shows these images (paths or http URLs) in place of the current ones.
     */
    public void setImageList(List<String> images) {
        pickers.clear();
        if (images != null) {
            for (String image : images) {
                newPicker().setImageUri(image);
            }
        }
        addEmptyPickers();
        adapter.notifyDataSetChanged();
    }

    public void clearImage() {
        setImageList(null);
    }

    /**
     * The images shown, in grid order.
     */
    public List<String> getImageList() {
        List<String> images = new ArrayList<>();
        for (ImagePicker picker : pickers) {
            if (picker.isHasImage()) {
                images.add(picker.getImageFile());
            }
        }
        return images;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ImagePicker picker : new ArrayList<>(pickers)) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onImagePickerSelected(ImagePicker imagePicker, String newImageFile, String oldImageFile) {
        addEmptyPickers();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onImagePickerDeleted(ImagePicker imagePicker, String oldImageFile) {
        if (autoMaxCount) {
            pickers.remove(imagePicker);
        }
        addEmptyPickers();
        adapter.notifyDataSetChanged();
    }

    /**
     * Read-only: a tap opens the gallery over all images at the tapped one.
     */
    @Override
    public boolean onImagePickerClick(ImagePicker imagePicker, ImagePicker.SelectType selectType) {
        if (readOnly && selectType == ImagePicker.SelectType.IMAGE_GALLERY) {
            List<String> images = getImageList();
            ImageGalleryActivity.startActivity(getContext(), images, Math.max(0, images.indexOf(imagePicker.getImageFile())));
            return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (noScroll) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private ImagePicker newPicker() {
        ImagePicker picker = new ImagePicker(getContext());
        picker.setHeightEqWidth(true);
        picker.setReadOnly(readOnly);
        picker.setOnImagePickerChangeListener(this);
        picker.setOnImagePickerClickListener(this);
        pickers.add(picker);
        return picker;
    }

    /**
     * Editable grids keep one empty cell (auto) or maxCount cells in all, while fewer than maxCount
     * images are held.
     */
    private void addEmptyPickers() {
        if (readOnly) {
            return;
        }
        int target = autoMaxCount ? Math.min(MAX_COUNT, getImageList().size() + 1) : MAX_COUNT;
        while (pickers.size() < target) {
            newPicker();
        }
    }

    private class PickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pickers.size();
        }

        @Override
        public Object getItem(int position) {
            return pickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return pickers.get(position);
        }
    }
}
