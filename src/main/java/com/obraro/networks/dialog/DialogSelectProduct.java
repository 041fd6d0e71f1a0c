/*
 * Lists products for the user to pick, then reports the chosen product's name, ID, use class and
 * seller code through InterfaceDialogSelectProduct. The constructor copies the caller's products
 * into the dialog's own list. onCreate hands that list and the shared click listener to
 * AdapterSelectProduct and attaches the adapter to the ListView. A click whose view carries an
 * InfoProduct tag fires the callback and dismisses. When the dialog stops, the list is cleared and
 * the field set to null.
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
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.adapter.AdapterSelectProduct;
import com.obraro.networks.data.InfoProduct;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class DialogSelectProduct extends DialogBase
{
    AdapterSelectProduct mAdapterSelectProduct;
    ArrayList<InfoProduct> mArrayInfoProduct = new ArrayList<InfoProduct>();
    Button         mBtnClose;
    InterfaceDialogSelectProduct mInterfaceDialogSelectProduct;
    ListView mLvProduct;
    TextView        mTvTitle;

    public void SetInterfaceDialogSelectProduct(InterfaceDialogSelectProduct ifdsp)
    {
        mInterfaceDialogSelectProduct = ifdsp;
    }

    public interface InterfaceDialogSelectProduct
    {
        public void finish(String strName,String strID,String strSpot,String strSellerCD);

        public void error(String strErrorCode,String strErrorMsg);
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
          public  void    onClick(View v)
          {
              // The close branch does not return, so execution goes on to the tag check below; a
              // null tag skips the callback, leaving the click as just a dismiss.
              if( v == mBtnClose )
              {
                  dismiss();
              }

              try
              {
                  // A tag of another type makes the cast throw, and an unset listener makes the
                  // callback call throw; either exception is caught and ignored below.
                  InfoProduct infoProduct = (InfoProduct)v.getTag();
                  if( infoProduct != null )
                  {
                      mInterfaceDialogSelectProduct.finish(infoProduct.GetStrProdName(), infoProduct.GetStrProdID(), infoProduct.GetStrUseCls(),infoProduct.GetStrSellerCD());
                      dismiss();
                  }
              }
              catch(Exception e)
              {

              }
          }
        };

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);
        // Keeps the soft keyboard hidden when this dialog's window gets focus.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.dialog_selectproduct);
        ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
        // The views are looked up under the window's content view.
        mBtnClose = (Button)contentView.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(mOnClickListener);
        setOnKeyListener(mOnKeyListener);

        // The adapter receives the same click listener as the close button, so a clicked view with
        // an InfoProduct tag reaches the callback branch.
        mAdapterSelectProduct = new AdapterSelectProduct(mActivity,mOnClickListener,mArrayInfoProduct);

        mLvProduct = (ListView)contentView.findViewById(R.id.lv_product);
        mLvProduct.setAdapter(mAdapterSelectProduct);
        mLvProduct.setFastScrollEnabled(true);

        // Refreshes the list once it is attached to the adapter.
        mAdapterSelectProduct.notifyDataSetChanged();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // The null check is needed because this method sets the field to null, so a second stop
        // finds nothing to clear.
        if( mArrayInfoProduct != null )
        {
            mArrayInfoProduct.clear();
            mArrayInfoProduct = null;
        }
    }

    public DialogSelectProduct(ArrayList<InfoProduct> arrayInfoProduct, Activity activity)
    {
        super(activity);

        // A null argument leaves the list empty. Otherwise each element is rebuilt with new
        // InfoProduct, so later additions to or removals from the caller's list do not change this
        // dialog's list.
        if( arrayInfoProduct != null )
        {
            for( int i = 0 ; i < arrayInfoProduct.size() ; i ++ )
            {
                mArrayInfoProduct.add(new InfoProduct(arrayInfoProduct.get(i)));
            }
        }
    }
}
