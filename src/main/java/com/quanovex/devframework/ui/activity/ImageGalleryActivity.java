/*
 * Full-screen pager that shows a list of local image paths or http(s) URLs, lets the user delete
 * pages, and saves the current image to the device gallery. The static launch helpers put the
 * list, the start index and an edit flag into the intent. onCreateView reads them and wires the
 * buttons, and onInitView builds the pager and picks either a dot indicator or a counter. Deleting
 * a page edits the images list and position, and notifyImageChange then rebuilds the pager and
 * indicator. Saving runs through the AsyncTask callbacks implemented here, guarded by
 * isDownloading, and finishWithResult returns the deleted indices to the caller.
 */
package com.quanovex.devframework.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quanovex.devframework.common.adapter.RecyclerListViewAdapter;
import com.quanovex.devframework.common.adapter.RecyclerViewHolder;
import com.quanovex.devframework.common.encrypt.MD5;
import com.quanovex.devframework.common.utils.AsyncTask;
import com.quanovex.devframework.common.utils.ConvertUtils;
import com.quanovex.devframework.common.utils.StorageUtils;
import com.quanovex.devframework.common.utils.io.FileUtils;
import com.quanovex.devframework.common.utils.io.IOUtils;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.common.view.AppCompatActivity;
import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.ui.R;
import com.quanovex.devframework.ui.utils.ToastUtils;
import com.quanovex.devframework.ui.widget.glide.CommonScaleImageViewTarget;
import com.quanovex.devframework.ui.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ImageGalleryActivity extends AppCompatActivity implements AsyncTask.AsyncTaskHandler<String, Object, Object, Object> {


    /**
     * Action keys passed to AsyncTask and back to the callbacks; doInBackground treats any action
     * other than the move key as a download.
     */
    public static final String ASYNC_TASK_MOVE_FILE = "ASYNC_TASK_MOVE_FILE";
    public static final String ASYNC_TASK_DOWN_LOAD_FILE = "ASYNC_TASK_DOWN_LOAD_FILE";

    ViewPager galleryPager;

    RecyclerView circleIndicator;

    TextView numberIndicator;

    ImageGallery galleryAdapter;
    List<String> images;
    /**
     * Index of the page being shown; it is updated when a page is selected and shifted back by one
     * when the last page is deleted.
     */
    int position;
    /**
     * True when there are more than 10 images, in which case a text counter replaces the row of
     * dots.
     */
    boolean useNumberIndicator;
    /**
     * Read from the op extra, which only the startActivityForResult helpers set; it decides
     * whether the delete button is visible.
     */
    boolean showOp;

    View delView;
    View backView;
    View opView;

    /**
     * Blocks a second save while one runs; it is set under the saveView lock in saveImage and
     * cleared in onPostExecute or onCancelled.
     */
    boolean isDownloading;
    View saveView;
    TextView saveTxt;

    public static final String RESULT_DEL_POSITION = "RESULT_DEL_POSITION";
    /**
     * Indices in the order they were deleted, each one relative to the list as it stood at that
     * moment: deleting index 0 twice from [a, b, c] records [0, 0] and removes a, then b.
     */
    List<Integer> deletedPositions = new ArrayList<>();

    /**
     * Only meaningful for a RESULT_OK result, because finishWithResult puts this extra only when
     * at least one page was deleted.
     */
    public static List<Integer> getResultDelPosition(Intent data) {
        return (List<Integer>) data.getSerializableExtra(RESULT_DEL_POSITION);
    }


    /**
     * Runs off the UI thread. For a local file it only inserts that file into MediaStore. For a
     * URL it first downloads to a file named from the MD5 hex of the URL plus .jpg, and reuses
     * that file if it already exists, so saving the same URL twice does not download it again. It
     * returns the file on success, or null on any failure so onPostExecute can report it.
     */
    @Override
    public Object doInBackground(String action, AsyncTask<String, Object, Object, Object> task, Object... args) {
        String path = (String) args[0];
        File toFile = null;
        if (action.equalsIgnoreCase(ASYNC_TASK_MOVE_FILE)) {
            toFile = new File(path);
        } else {
            String filename = String.format("%s.jpg", MD5.md5Hex(path));
            toFile = new File(StorageUtils.wrapperDate(StorageUtils.getAppStoragePictureDir(this)), filename);
            if (!toFile.exists()) {//不存在则下载到本地
                task.notifyPublishProgress("下载中...");
                HttpResult httpResult = HttpClient.getInstance().new Request<>().setReturnResponse(true).get().setUrl(path).request();
                if (httpResult.isSuccessful()) {
                    ResponseBody responseBody = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        responseBody = httpResult.getResponseBody();
                        fileOutputStream = new FileOutputStream(toFile);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // contentLength() can be -1 when the server sends no length; the check
                        // inside the loop handles that case.
                        long maxSize = responseBody.contentLength();
                        int readLen = 0;
                        task.notifyPublishProgress(String.format("下载中: %s %s", 0, "%"));
                        while ((len = responseBody.source().read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, len);
                            readLen += len;
                            // Multiplying by 1.0 forces floating division; 512 of 2048 bytes gives
                            // 25. An unknown length (-1) shows no percentage.
                            if (maxSize > 0) {
                                int downloadPercent = (int) ((readLen * 1.0 / maxSize) * 100);
                                task.notifyPublishProgress(String.format("下载中: %s %s", downloadPercent, "%"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileUtils.deleteQuietly(toFile);
                        return null;
                    } finally {
                        IOUtils.closeQuietly(fileOutputStream);
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    }
                    task.notifyPublishProgress("下载完成");
                } else {
                    return null;
                }
            }
        }
        task.notifyPublishProgress("保存中...");
        // An insertion failure also returns null; a downloaded file stays on disk and is reused on
        // the next save.
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), toFile.getAbsolutePath(), toFile.getName(), "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        task.notifyPublishProgress("保存成功");
        return toFile;
    }

    /**
     * Receives the value from doInBackground, clears the busy flag so the save button works again,
     * and reports success only if the returned file exists.
     */
    @Override
    public void onPostExecute(String action, Object data) {
        isDownloading = false;
        saveTxt.setVisibility(View.GONE);
        File file = (File) data;
        if (file != null && file.exists()) {
            ToastUtils.showShort(this, "图片存入相册成功");
        } else {
            ToastUtils.showShort(this, "保存或下载图片失败");
        }
    }

    @Override
    public void onProgressUpdate(String action, Object... args) {
        String text = (String) args[0];
        saveTxt.setVisibility(View.VISIBLE);
        saveTxt.setText(text);
    }

    @Override
    public void onCancelled(String action, Object data) {
        isDownloading = false;
        saveTxt.setVisibility(View.GONE);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.rui_activity_image_gallery;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Extras come from the static launch helpers; position defaults to 0 and op to false when
        // they are absent.
        images = (List<String>) getIntent().getSerializableExtra("images");
        position = getIntent().getIntExtra("position", 0);
        showOp = getIntent().getBooleanExtra("op", false);
        // With no images there is nothing to page through, so the activity closes at once.
        if (images == null || images.isEmpty()) {
            ToastUtils.showShort(this, "参数错误");
            finish();
            return;
        }
        galleryPager = (ViewPager) findViewById(R.id.gallery);
        circleIndicator = (RecyclerView) findViewById(R.id.circleIndicator);
        numberIndicator = (TextView) findViewById(R.id.numberIndicator);
        delView = findViewById(R.id.del);
        backView = findViewById(R.id.back);
        opView = findViewById(R.id.op);
        saveView = findViewById(R.id.save);
        saveTxt = (TextView) findViewById(R.id.saveTxt);

        // Swipes only update position and the indicator; the pager adapter is not rebuilt.
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageGalleryActivity.this.position = position;
                notifyImageChange(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recorded first, then removed, then position is clamped. Removing
                // the last of 3 images at index 2 leaves size 2, so position becomes 1. Removing
                // the only image makes position -1, but notifyImageChange then finishes the
                // activity because the list is empty.
                deletedPositions.add(position);
                images.remove(position);
                if (position == images.size()) {
                    position--;
                }
                notifyImageChange(true);
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

    }

    private void saveImage() {
        // saveView is null when onCreateView returned early for an empty list.
        if (saveView == null) {
            return;
        }
        String path = null;
        boolean isDownLoad = false;
        // The busy flag is checked and set under one lock, so two quick taps cannot both start a
        // task.
        synchronized (saveView) {//如果正在下载则不处理
            if (isDownloading) {
                ToastUtils.showShort(this, "正在下载图片中，请稍候");
                return;
            }
            if (images == null || images.isEmpty()) {
                ToastUtils.showShort(this, "图片不存在");
                return;
            }
            path = images.get(position);
            if (StringUtils.isBlank(path)) {
                ToastUtils.showShort(this, "图片不存在");
                return;
            }
            // The lower-cased copy is used only for the scheme check; the original path is what
            // gets downloaded or saved.
            String originUrl = path.toLowerCase();
            if (originUrl.startsWith("http://") || originUrl.startsWith("https://")) {
                isDownLoad = true;
            } else {
                // A local path must exist now; a URL is checked only when it is downloaded.
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.showShort(this, "图片不存在");
                    return;
                }
                isDownLoad = false;
            }
            isDownloading = true;
        }
        AsyncTask asyncTask = null;
        if (isDownLoad) {
            asyncTask = new AsyncTask(ASYNC_TASK_DOWN_LOAD_FILE, this);
        } else {
            asyncTask = new AsyncTask(ASYNC_TASK_MOVE_FILE, this);
        }
        // The path arrives as args[0] in doInBackground.
        asyncTask.run(path);
    }

    /**
     * Opens at the first image with the delete button hidden and no result returned.
     */
    public static void startActivity(Context context, List<String> iamges) {
        Intent starter = new Intent(context, ImageGalleryActivity.class);
        starter.putExtra("images", (Serializable) iamges);
        context.startActivity(starter);
    }

    public static void startActivity(Context context, List<String> iamges, int position) {
        Intent starter = new Intent(context, ImageGalleryActivity.class);
        starter.putExtra("position", position);
        starter.putExtra("images", (Serializable) iamges);
        context.startActivity(starter);
    }

    /**
     * Sets op so the delete button shows; the caller receives the deleted indices through
     * onActivityResult.
     */
    public static void startActivityForResult(Activity activity, int requestCode, List<String> iamges) {
        Intent starter = new Intent(activity, ImageGalleryActivity.class);
        starter.putExtra("images", (Serializable) iamges);
        starter.putExtra("op", true);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startActivityForResult(Activity activity, int requestCode, List<String> iamges, int position) {
        Intent starter = new Intent(activity, ImageGalleryActivity.class);
        starter.putExtra("position", position);
        starter.putExtra("images", (Serializable) iamges);
        starter.putExtra("op", true);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    public void onInitView() {
        // Skips building views when onCreateView has already called finish() for an empty list,
        // since the view fields are then null.
        if (isFinishing()) {
            return;
        }
        if (showOp) {
            delView.setVisibility(View.VISIBLE);
        } else {
            delView.setVisibility(View.GONE);
        }
        galleryAdapter = new ImageGallery(this);
        galleryPager.setAdapter(galleryAdapter);
        // For example, 11 images use the counter, while 10 or fewer get one dot per image.
        if (images.size() > 10) {
            circleIndicator.setVisibility(View.GONE);
            numberIndicator.setVisibility(View.VISIBLE);
            useNumberIndicator = true;
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            circleIndicator.setLayoutManager(layoutManager);
            CircleAdapter circleAdapter = new CircleAdapter(this);
            circleAdapter.setData(images);
            circleIndicator.setAdapter(circleAdapter);
            numberIndicator.setVisibility(View.GONE);
            useNumberIndicator = false;
        }
        galleryPager.setCurrentItem(position);
        notifyImageChange(false);
    }

    /**
     * When isUpdateData is true, a new ImageGallery is set so the pager drops pages for removed
     * items, and the pager jumps back to position; an empty list ends the activity instead. In
     * every case the indicator is redrawn, either as counter text such as 3/11 for position 2, or
     * by rebinding the dots so the current one is solid.
     */
    public void notifyImageChange(boolean isUpdateData) {
        if (isUpdateData) {
            if (images == null || images.isEmpty()) {
                finishWithResult();
                return;
            }
            galleryAdapter = new ImageGallery(this);
            galleryPager.setAdapter(galleryAdapter);
            galleryPager.setCurrentItem(position);
            if (!useNumberIndicator) {
                circleIndicator.getAdapter().notifyDataSetChanged();
            }
        }
        if (useNumberIndicator) {
            numberIndicator.setText(String.format("%s/%s", position + 1, images.size()));
        } else {
            circleIndicator.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rui_menu_image_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The menu delete reuses the button's click handler, then still falls through to super.
        if (itemId == R.id.delMenu) {
            delView.performClick();
        } else if (itemId == android.R.id.home) {
            finishWithResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so deletions are returned rather than lost by a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回结果
     */
    private void finishWithResult() {
        // With no deletions no result is set, so the caller sees the default RESULT_CANCELED.
        if (!deletedPositions.isEmpty()) {
            Intent data = new Intent();
            data.putExtra(RESULT_DEL_POSITION, (Serializable) deletedPositions);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    /**
     * One dot per image; rebinding on notifyDataSetChanged recolours the dots against the
     * activity's current position.
     */
    class CircleAdapter extends RecyclerListViewAdapter<String, CircleAdapter.Holder> {


        public CircleAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindItemView(Holder holder, String data, int position) {
            if (ImageGalleryActivity.this.position == position) {
                holder.itemView.setBackgroundResource(R.drawable.rui_circle_solid_white);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.rui_circle_hollow_white);
            }
        }

        @Override
        public Holder onCreateHolder(Context context, ViewGroup parent, int viewType) {
            return new Holder(context, parent);
        }

        class Holder extends RecyclerViewHolder<String> {

            /**
             * The parent is ignored; each item is a plain View sized in initView.
             */
            public Holder(Context context, ViewGroup view) {
                super(context, new View(context));
            }

            @Override
            public void initView(View itemView) {
                // Each dot is 8dp square with 1dp of margin on its left and right.
                int dpSize = ConvertUtils.dip2px(context, 8);
                int margin = ConvertUtils.dip2px(context, 1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpSize, dpSize);
                layoutParams.setMargins(margin, 0, margin, 0);
                itemView.setLayoutParams(layoutParams);

            }
        }
    }


    /**
     * Pages are created on demand from images. Each page object is its own PhotoView, which
     * isViewFromObject relies on.
     */
    class ImageGallery extends PagerAdapter {
        private Context context;


        public ImageGallery(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            String imageUrl = images.get(position);
            String originUrl = imageUrl.toLowerCase();
            if (!originUrl.startsWith("http://") && !originUrl.startsWith("https://")) {
                imageUrl = "file://" + imageUrl;
            }
            PhotoView photoView = new PhotoView(context);

            // If addView fails, the error is only logged, and the unattached view is still loaded
            // and returned.
            try {
                container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                //忽略
                e.printStackTrace();
            }
            Glide.with(ImageGalleryActivity.this).load(imageUrl).fitCenter().placeholder(R.mipmap.rui_ic_loop_white_24dp)
                    .error(R.mipmap.rui_ic_broken_image_white_24dp).into(new CommonScaleImageViewTarget(photoView));
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }
}
