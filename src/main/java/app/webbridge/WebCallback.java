/*
 * Receives the stages of an HTTP request and routes them by type. Type 0 serves a page-initiated
 * request held in an XhrRequest and passes start, ready-state, error and success events back to
 * the page as scripts. Every other type treats the target as an app Context and handles an update
 * check. For type 0, readBody brackets the body read with ready-state 2 and 3 callbacks, and
 * success hands off to a separate thread. For other types, a parsed update model is compared with
 * the installed version code to choose between a toast and an update dialog.
 */
package app.webbridge;

import app.util2.AppUtils;

import json.DownloadRequestConverter;

import http.HttpResponse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.a0000o0000o_2;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.a0000o00000o0;
import com.mingzhisoft.browser.R;
import com.xm.plugin_browser.config.model.AppUpdateModel;

import app.dialog3.MessageDialogClickHandler;
import app.dialog3.UpdateCheckDialogHandler;

public final class WebCallback extends a0000o0000o_2 {

    public final int type;
    /**
     * An XhrRequest when type is 0; otherwise a Context, which must also be an Activity for the
     * update dialog to show.
     */
    public final Object target;

    public WebCallback(int type, Object helper) {
        super();
        this.type = type;
        this.target = helper;
    }

    @Override
    public void onStart() {
        switch (type) {
            case 0:
                XhrRequest helper = (XhrRequest) target;
                String beforeScript = helper.onLoadStartScript;
                if (!TextUtils.isEmpty(beforeScript)) {
                    // The start callback gets an empty object as its argument.
                    String js = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + beforeScript + "," + "{}"
                            + ")})()";
                    helper.evaluateJs(js);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFailure(HttpResponse response) {

        switch (type) {
            case 0:
                XhrRequest helper = (XhrRequest) target;
                String errorScript = helper.onErrorScript;
                if (!TextUtils.isEmpty(errorScript)) {
                    // The error payload carries status fields only, with no body and no
                    // readyState; with a null response it is an empty object.
                    String js = "javascript: (function() { window.wrappedJSObject.receiveMsg(" + errorScript + "," + helper.buildResponse(null, response, false, null).toString()
                            + ")})()";
                    helper.evaluateJs(js);
                }
                break;
            default:
                // Any non-zero type shows a fixed string resource instead of notifying a page.
                AppUtils.showToast(
                        ((Context) target).getResources().getString(R.string.fc));
                break;
        }

    }

    @Override
    public Object parseResponse(HttpResponse response) {
        switch (type) {
            case 0:
                // Both branches delegate to readBody, which itself switches on type.
                return readBody(response);
            default:
                return readBody(response);
        }
    }

    public String readBody(HttpResponse response) {
        switch (type) {
            case 0:
                XhrRequest helper = (XhrRequest) target;
                // Ready state 2 is dispatched before the body is consumed and 3 after the response
                // is closed, both without body data.
                XhrRequest.dispatchReadyState(helper, null, response, "2");
                String result = response.body.string();
                response.close();
                XhrRequest.dispatchReadyState(helper, null, response, "3");
                return result;

            default:
                result = response.body.string();
                response.close();
                return result;
        }
    }

    @Override
    public final void onSuccess(Object result, HttpResponse response) {
        switch (type) {
            case 0: {
                String body = (String) result;
                // The body and response are passed to a separate thread, so this callback returns
                // without waiting for that work.
                new Thread(new a0000o00000o0(this, body, response)).start();
                break;
            }

            default: {
                Context helper = (Context) target;
                String body = (String) result;

                AppUpdateModel appUpdateBean;
                // A null model and any exception thrown while parsing or reading package info both
                // end in the same toast.
                try {
                    appUpdateBean = (AppUpdateModel) new DownloadRequestConverter().fromJson(AppUpdateModel.class, body);
                    if (appUpdateBean == null) {
                        AppUtils.showToast(
                                helper.getResources().getString(R.string.fe));
                        return;
                    }
                    int newVersionCode = appUpdateBean.newVersionCode;
                    String newVersionName = appUpdateBean.newVersionName;
                    boolean forceUpdate = appUpdateBean.forceUpdate;
                    String info = appUpdateBean.newVersionInfo;

                    int currentVersionCode = helper.getApplicationContext().getPackageManager()
                            .getPackageInfo(helper.getApplicationContext().getPackageName(), 0).versionCode;
                    // Only a strictly greater code offers the update: with an installed code of
                    // 12, a remote 13 shows the dialog, while 12 or 11 shows a toast.
                    if (newVersionCode > currentVersionCode) {
                        MessageDialog mDialog = MessageDialog.build();
                        String message1 = helper.getResources().getString(R.string.fg) + newVersionName;
                        mDialog.setTitle(message1);
                        mDialog.refreshUI();
                        mDialog.setMessage(info);
                        mDialog.refreshUI();
                        mDialog.setOkButton(helper.getResources().getString(R.string.fb));
                        mDialog.refreshUI();
                        mDialog.setOkButtonClickListener(new MessageDialogClickHandler(this, forceUpdate));
                        // A forced update gets no cancel button, is not cancelable and intercepts
                        // touches on the background.
                        if (forceUpdate) {
                            mDialog.setCancelable(false);
                            mDialog.refreshUI();
                            mDialog.setBkgInterceptTouch(true);
                            mDialog.show((Activity) helper);
                        } else {
                            String message = helper.getResources().getString(R.string.f_);
                            mDialog.setCancelButton(message);
                            mDialog.refreshUI();
                            mDialog.setCancelButtonClickListener(new UpdateCheckDialogHandler(0));
                            mDialog.show((Activity) helper);
                        }
                    } else {
                        AppUtils.showToast(
                                helper.getResources().getString(R.string.ff));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(
                            helper.getResources().getString(R.string.fe));
                    return;
                }
                break;
            }

        }


    }
}
