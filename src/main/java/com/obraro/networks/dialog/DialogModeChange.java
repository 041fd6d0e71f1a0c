/*
 * Asks the user for one line of text and hands it to a callback supplied by the caller, who
 * registers it before show. onCreate wires the OK, clear and close buttons to one click listener
 * that tells them apart by object identity. OK calls CompleteInput, which passes the current text
 * to the callback and then dismisses. Close hides the keyboard and dismisses without calling back,
 * and clear empties the field. The back key is consumed, so it does not close the dialog.
 */
package com.obraro.networks.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.obraro.networks.smartview.R;

public class DialogModeChange extends DialogBase
{
    Button              mBtnClear;
    Button              mBtnClose;
    Button              mBtnOk;
    EditText            mEditInput;
    InterfaceDialogModeChange       mInterfaceDialogModeChange;
    /**
     * May be left unset; CompleteInput then only dismisses.
     */
    public void SetInterfaceDialogSimpleMode(InterfaceDialogModeChange idp)
    {
        mInterfaceDialogModeChange = idp;
    }
    public interface InterfaceDialogModeChange
    {
        public void finish(String strInput);
    }

    /**
     * Handles a press on an EditText that already has focus. Because the view is already focused,
     * a plain tap would not reopen a hidden keyboard, so the code clears focus, takes it again and
     * requests the keyboard. Returning true consumes the press, so the EditText's own handling of
     * it does not run. Any other touch returns false and proceeds normally.
     */
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if( event.getAction() == MotionEvent.ACTION_DOWN )
            {
                if( v instanceof EditText )
                {
                    if( v.isFocused() && v.isFocusable() )
                    {
                        v.clearFocus();
                        v.requestFocus();
                        ShowKeyboard((EditText) v);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    public DialogModeChange(Activity activity)
    {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mOnKeyListener = new DialogInterface.OnKeyListener() {
              @Override
              public boolean onKey(DialogInterface dialog, int nKeyCode, KeyEvent event)
              {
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
              if( v == mBtnOk )
              {
                  CompleteInput();
              }
              else if( v == mBtnClose )
              {
                  // The keyboard is hidden before dismiss because the request uses the field's
                  // window token, which is only present while the field is still attached.
                  HideKeyboard(mEditInput);
                  dismiss();
              }
              else if( v == mBtnClear )
              {
                  mEditInput.setText("");
              }
          }
        };

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A lighter dim than the error dialog, at 30 percent.
        lpWindow.dimAmount = 0.3f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.dialog_modechange);
        ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
        mBtnOk = (Button)findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(mOnClickListener);

        mBtnClear = (Button)findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(mOnClickListener);

        mBtnClose = (Button)findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(mOnClickListener);

        mEditInput = (EditText)findViewById(R.id.edit);
        setOnKeyListener(mOnKeyListener);
    }

    public void CompleteInput()
    {
        // Without a callback the text is dropped, but the dialog still closes; an empty field is
        // passed as an empty string.
        if( mInterfaceDialogModeChange != null )
        {
            mInterfaceDialogModeChange.finish(mEditInput.getText().toString());
        }
        dismiss();
    }
}
