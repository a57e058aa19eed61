/*
 * Builds dialogs: a progress dialog that is returned without being shown, and a two-button alert
 * that is shown at once.
 */
package com.priritro.appstore.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * @ClassName: DialogUtil
 * @Description: 对话框工具类
 */
public class DialogUtil {

    /**
     * The dialog is not shown here; the caller must call show() on the result.
     */
    public static Dialog showProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        // Only the confirm button runs okListener; the cancel button has no listener and just
        // dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
