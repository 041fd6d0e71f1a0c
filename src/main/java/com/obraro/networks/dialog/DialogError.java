/*
 * Shows an error code and message in a dimmed dialog that closes when its OK button is pressed.
 * The constructor only stores the two strings. onCreate runs when the dialog is first shown. It
 * builds the listeners, inflates the layout and copies the strings into the text views, so both
 * values must be passed in before show.
 */
package com.obraro.networks.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obraro.networks.smartview.R;

public class DialogError extends DialogBase
{
    TextView mTvErrorCode;
    TextView mTvErrorMsg;
    String              mStrErrorCode;
    String              mStrErrorMsg;
    Button              mBtnErrorOk;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mOnKeyListener = new DialogInterface.OnKeyListener() {
              @Override
              public boolean onKey(DialogInterface dialog, int nKeyCode, KeyEvent event)
              {
                  // Consuming the back key keeps it from closing the dialog; every other key
                  // returns false and is handled normally.
                  if (nKeyCode == KeyEvent.KEYCODE_BACK)
                  {

                      return true;
                  }

                  return false;
              }
          };

        mOnClickListener = new  View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
              if( v == mBtnErrorOk )
              {
                  dismiss();
              }
          }
        };

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // Darkens the Activity behind the dialog by 80 percent.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.dialog_error);

        ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
        mTvErrorCode = (TextView)findViewById(R.id.tv_errorcode);
        // The string concatenation turns a null code into the text "null" instead of passing null
        // to setText.
        mTvErrorCode.setText(""+mStrErrorCode);
        mTvErrorMsg = (TextView)findViewById(R.id.tv_errormsg);
        mTvErrorMsg.setText(mStrErrorMsg);
        mBtnErrorOk = (Button)findViewById(R.id.btn_errorok);
        // The listener fields are assigned earlier in this method because the views would
        // otherwise receive null here.
        mBtnErrorOk.setOnClickListener(mOnClickListener);
        setOnKeyListener(mOnKeyListener);
    }

    public DialogError(Activity activity,String strErrorCode,String strErrorMsg)
    {
        super(activity);
        mStrErrorCode = strErrorCode;
        mStrErrorMsg = strErrorMsg;

    }
}
