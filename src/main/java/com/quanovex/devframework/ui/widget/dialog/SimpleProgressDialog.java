package com.quanovex.devframework.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanovex.devframework.ui.R;

/**
 * 等待对话框
 */
public class SimpleProgressDialog extends Dialog {

    /**
     * One shared dialog. It is reused until stopProgressDialog clears it or its activity has gone,
     * so while it exists any later context is ignored.
     */
    private static SimpleProgressDialog instance;

    private Context context = null;

    public SimpleProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SimpleProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Returns the existing instance if there is one and its activity is still there. The context
     * only matters on the first call after a stop, or after that activity finished.
     */
    public static synchronized SimpleProgressDialog createDialog(Context context) {
        if (instance != null) {
            Activity owner = instance.context instanceof Activity ? (Activity) instance.context : null;
            if (owner == null || !owner.isFinishing() && !owner.isDestroyed()) {
                return instance;
            }
        }

        instance = new SimpleProgressDialog(context, R.style.RUI_SimpleProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.rui_simple_progress_dialog, null);
        // Alpha 150 of 255 makes the layout background partly see-through.
        view.getBackground().setAlpha(150);
        instance.setContentView(view);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    /**
     * Works on the shared instance, so createDialog or startDialog must run first. If the layout
     * has no R.id.content view, the text stays as it was.
     */
    public static SimpleProgressDialog setMessage(String strMessage) {
        Log.i("SimpleProgressDialog",String.format("setMessage:%s",Thread.currentThread().getName()));
        TextView tvMsg = (TextView) instance.findViewById(R.id.content);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return instance;
    }


    public SimpleProgressDialog setTitile(String strTitle) {
        return instance;
    }


    /**
     * 展示
     *
     * @param context 上下文
     * @param message 显示提示消息
     */
    public static void startDialog(Context context, String message) {
        createDialog(context);
        setMessage(message);
        // Repeated calls while the dialog is showing only change the message.
        if (!instance.isShowing()) {
            instance.show();
            instance.setCancelable(false);
        }
    }


    /**
     * 停止
     */
    public static synchronized void stopProgressDialog() {
        Log.i("SimpleProgressDialog",String.format("stopProgressDialog:%s",Thread.currentThread().getName()));
        if (instance != null) {
            instance.dismiss();
        }
        // Cleared after dismiss so the next startDialog inflates a new dialog, possibly with
        // another context.
        instance = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }

}
