/*
 * Provides the shared base for the app's full-screen translucent dialogs. It keeps the owning
 * Activity, a loading overlay that subclasses set up in InitLoading, and key and click listener
 * fields that subclasses fill in onCreate and attach to their own views. StartLoading builds the
 * overlay on first use, shows it and starts its frame animation, and StopLoading hides it and
 * stops the animation. The keyboard helpers go through the Activity's InputMethodManager and log
 * any exception instead of throwing it.
 */
package com.obraro.networks.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraro.networks.common.CommonLog;

public class DialogBase extends Dialog
{
    protected Activity 						mActivity;
    protected FrameLayout                   mFfLoading;
    protected ImageView                     mIvLoading;
    protected TextView                      mTvLoading;
    protected DialogInterface.OnKeyListener mOnKeyListener;
    protected View.OnClickListener          mOnClickListener;
    public DialogBase(Activity activity)
    {
        // The translucent no-title theme lets the subclass layout draw over the Activity, and
        // adjust-resize shrinks the window while the soft keyboard is open so inputs stay in view.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = activity;
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected void StartLoading()
    {
        // The overlay fields come from InitLoading, which subclasses override to find their views;
        // it runs once, while mFfLoading is still null.
        if( mFfLoading == null ) InitLoading();
        // Each start resets the label to its default text, so text from an earlier SetLoadingText
        // call does not carry over.
        mTvLoading.setText("통신중...");
        mFfLoading.setVisibility(View.VISIBLE);
        // The cast expects the loading image's background to be an AnimationDrawable frame list.
        AnimationDrawable frameAnimation = (AnimationDrawable)mIvLoading.getBackground();
        frameAnimation.start();
    }

    public void SetLoadingText(String text)
    {
        // Needs the overlay views to exist already, so StartLoading must have run before this is
        // called.
        mTvLoading.setText(text);
    }
    protected void StopLoading()
    {
        // Does nothing if the overlay was never built, so it may be called before any
        // StartLoading.
        if( mFfLoading != null )
        {
            mFfLoading.setVisibility(View.GONE);
            AnimationDrawable frameAnimation = (AnimationDrawable)mIvLoading.getBackground();
            frameAnimation.stop();
        }
    }

    protected void InitLoading()
    {

    }

    protected void HideKeyboard(View v)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // A null view is replaced with a new View so there is an object to ask for a window
            // token.
            imm.hideSoftInputFromWindow((v==null?new View(mActivity):v).getWindowToken(), 0);
        }
        catch(Exception e)
        {
            // Failures are logged under a fixed code rather than passed to the caller.
            CommonLog.SetFileLog("ED0000",e);
        }
    }

    void ShowKeyboard(EditText editText)
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if( view == null ) view = new View(mActivity);
            imm.showSoftInput( editText,0);
        }
        catch(Exception e)
        {
            CommonLog.SetFileLog("ED0001",e);
        }
    }
}
