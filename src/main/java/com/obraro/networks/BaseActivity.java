/*
 * A base activity that gives subclasses shared UI helpers: one reusable progress dialog, toasts
 * and alert dialogs posted to the UI thread, one error dialog whose dismissal is routed to an
 * overridable hook, and keyboard hiding. The progress helpers do nothing while mContext is null,
 * so a subclass has to assign it first; toasts and alerts pass it straight to their builders.
 * progressDialog and mDialogError each hold at most one dialog at a time, and their helpers
 * replace or clear it.
 */
package com.obraro.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obraro.networks.common.CommonLog;
import com.obraro.networks.dialog.DialogError;
import com.obraro.networks.smartview.R;

public class BaseActivity extends AppCompatActivity
{
    public Context mContext = null;
    public ProgressDialog progressDialog = null;
    private Toolbar toolbar = null;

    protected DialogError mDialogError = null;
    protected DialogInterface.OnDismissListener mOnDismissListenerError = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Built once here and attached to every error dialog, so each dismissal reaches
        // onDismissError; calling SetDialogError before onCreate would attach a null listener.
        mOnDismissListenerError = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                onDismissError();
            }
        };
    }

    /**
     * Only changes the text of a dialog already created; it is a no-op before showProgressDialog
     * or after closeProgressDialog has cleared the field.
     */
    public void SetProgressDialogMsg(String strMsg)
    {
        if(mContext==null)
        {
            return;
        }

        if(progressDialog == null)
        {
            return;
        }

        progressDialog.setMessage(strMsg);
    }

    // 진행바 표시
    public void showProgressDialog(String strMsg)
    {
        if(mContext==null)
        {
            return;
        }

        // An existing dialog is reused, so repeated calls update the message and show it again
        // instead of stacking new dialogs.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(mContext, R.style.AppTheme_Dark_Dialog);
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(strMsg);
        // The user cannot close it with Back, so closeProgressDialog is the only way it goes away.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // 진행바 종료
    public void closeProgressDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.dismiss();
            // Cleared so the next showProgressDialog builds a fresh dialog and
            // SetProgressDialogMsg stops touching the dismissed one.
            progressDialog = null;
        }
    }

    // Toast 메시지
    public void showToastMessage(final String strMsg)
    {
        // Posting through runOnUiThread lets background threads call this; on the UI thread the
        // runnable runs at once.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast toast = Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, 100);
                toast.show();
            }
        });
    }

    public void showToastMessage(final String strMsg, final boolean bCenter)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast toast = Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT);
                // bCenter false anchors the toast at the top, 100 pixels down; true centers it,
                // with the same 100 offset shifting it below the center.
                toast.setGravity((bCenter)?Gravity.CENTER:Gravity.TOP, 0, 100);
                toast.show();
            }
        });
    }

    // 알람화면 표시
    public void showAlertMessage(final String strTitle, final String strMsg)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder alertDialog;
                // The AppCompat alert theme is only requested on API 21 and up; older versions get
                // the default theme.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    alertDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Dialog_Alert);
                }
                else
                {
                    alertDialog = new AlertDialog.Builder(mContext);
                }

                alertDialog.setTitle(strTitle)
                        .setMessage(strMsg)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    // 에러다이얼로그 표시
    public void SetDialogError(String strErrCode, String strErrMsg)
    {
        // Dismissing the previous dialog keeps only one on screen; that dismissal also fires
        // mOnDismissListenerError, so onDismissError runs for the replaced dialog too.
        if(mDialogError != null)
        {
            mDialogError.dismiss();
            mDialogError = null;
        }

        mDialogError = new DialogError(BaseActivity.this, strErrCode, strErrMsg);
        mDialogError.setCancelable(false);
        mDialogError.setOnDismissListener(mOnDismissListenerError);
        mDialogError.show();
    }

    /**
     * Empty hook that subclasses override to react when the error dialog closes.
     */
    protected void onDismissError()
    {
    }

    // 키보드 닫기
    public void HideKeyboard()
    {
        try
        {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);

            View view = this.getCurrentFocus();
            // A throwaway View keeps the next line from dereferencing null when nothing has focus.
            if(view == null)
            {
                view = new View(this);
            }

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            CommonLog.SetFileLog("EA0000", e);
        }
    }
}
