/*
 * Lets the user search products by text, pick one from a result dialog, set usage, inventory and
 * unit options, and open ActivityProductDetail with those choices. SearchProduct resets the
 * selection and the view state, shows progress, and constructs a ThreadBaseSearchProduct with the
 * query, a fresh InfoBase and mHandlerSearchProduct. The handler then shows DialogSelectProduct
 * over the returned products, or an error. The dialog's finish callback fills mInfoProductSelect
 * and switches the usage row between a fixed text label and a spinner. The search button builds
 * intent extras from mInfoProductSelect and the three spinners' positions, so a product is
 * expected to be picked first.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obraro.networks.activity.ActivityProductDetail;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.adapter.AdapterSpinnerDefault;
import com.obraro.networks.common.Common;
import com.obraro.networks.data.InfoBase;
import com.obraro.networks.data.InfoProduct;
import com.obraro.networks.dialog.DialogSelectProduct;
import com.obraro.networks.smartview.R;
import com.obraro.networks.thread.ThreadBaseSearchProduct;

import java.util.ArrayList;

/**
 * Must be hosted by MainActivity: onCreateView casts getActivity() to it, so any other host
 * activity throws ClassCastException.
 */
public class ProductPriceFragment extends Fragment {
    private MainActivity mainActivity;
    private int mPage;
    private boolean mIsLoading = false;
    private Context mContext;

    public static String TAG = "ProductPriceFragment";
    LinearLayout mLlSearchOption;
    Button mBtnSearchProduct;
    EditText mEditSearchProduct;
    TextView mTvProdName;
    Button mBtnSearch;

    TextView mTvUsage, mTvUsageTitle;
    LinearLayout mLlUsage;
    Spinner mSpinnerUsage, mSpinnerInventory, mSpinnerDanga;
    AdapterSpinnerDefault mAdapterSpinnerUsage, mAdapterSpinnerInventory, mAdapterSpinnerDanga;

    /**
     * Label lists for the three spinners; only their positions matter downstream, e.g. inventory
     * position 0 becomes INVENTORY "N" and unit position 0 becomes UNIT "BOX".
     */
    ArrayList<String> mArrayStringUsage = new ArrayList<>();
    ArrayList<String> mArrayStringInventory = new ArrayList<>();
    ArrayList<String> mArrayStringDanga = new ArrayList<>();

    /**
     * The chosen product: created empty in onCreateView, reset by Init() at the start of each
     * search and filled by the dialog's finish callback.
     */
    InfoProduct mInfoProductSelect;
    /**
     * Kept so that a later search result dismisses the still-open previous dialog before a new one
     * is shown.
     */
    DialogSelectProduct mDialogSelectProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        mContext = getContext();

        View view = inflater.inflate(R.layout.fmt_product_price, null);

        mInfoProductSelect = new InfoProduct();

        // Label order is significant: the click handler turns spinner positions into codes, and
        // usage position 0 or 1 is sent directly as USECLS.
        mArrayStringUsage.add("일반");
        mArrayStringUsage.add("유흥");

        mArrayStringInventory.add("전체");
        mArrayStringInventory.add("재고가 있는 상품");

        mArrayStringDanga.add("상자 금액 기준");
        mArrayStringDanga.add("본 금액 기준");

        // Only ENTER on key-down searches and consumes the event; key-up and all other keys return
        // false, so normal typing still reaches the EditText.
        mOnKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    mainActivity.HideKeyboard();
                    SearchProduct();
                    return true;
                }
                return false;
            }
        };
        // One listener serves both buttons and picks its action by comparing the view against the
        // stored button references.
        mOnClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (v == mBtnSearchProduct) {
                    mainActivity.HideKeyboard();
                    SearchProduct();
                }
                if (v == mBtnSearch) {
                    // For USECLS, a product whose UseCls is "2" sends the usage spinner position,
                    // e.g. position 1 gives "1"; a product with UseCls "0" sends "0" whatever the
                    // spinner shows.
                    Intent intent = new Intent(mContext, ActivityProductDetail.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an ActivityProductDetail already on the
                    // back stack and finishes the activities above it, instead of stacking a new
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("PRODNAME", mInfoProductSelect.GetStrProdName());
                    intent.putExtra("PRODID", mInfoProductSelect.GetStrProdID());
                    intent.putExtra("SELLERCD", mInfoProductSelect.GetStrSellerCD());

                    // Shared products ("2") take the usage chosen in the spinner
                    if(mInfoProductSelect.GetStrUseCls().compareToIgnoreCase("2")==0)
                        intent.putExtra("USECLS", mSpinnerUsage.getSelectedItemPosition()+"");
                    else
                        intent.putExtra("USECLS", mInfoProductSelect.GetStrUseCls());

                    // Position 0 sends "N"; any other position sends "Y".
                    if(mSpinnerInventory.getSelectedItemPosition()==0)
                        intent.putExtra("INVENTORY", "N");
                    else
                        intent.putExtra("INVENTORY", "Y");

                    // Position 0 sends "BOX"; any other position sends "BON".
                    if(mSpinnerDanga.getSelectedItemPosition()==0)
                        intent.putExtra("UNIT", "BOX");
                    else
                        intent.putExtra("UNIT", "BON");

                    startActivity(intent);
                }
            }
        };
        // The option block stays hidden until a product is chosen in the dialog.
        mLlSearchOption = (LinearLayout) view.findViewById(R.id.ll_product);
        mLlSearchOption.setVisibility(View.GONE);
        mBtnSearch = (Button) view.findViewById(R.id.btnSearch);
        mBtnSearch.setOnClickListener(mOnClickListener);

        mBtnSearchProduct = (Button) view.findViewById(R.id.btnSearchProduct);
        mBtnSearchProduct.setOnClickListener(mOnClickListener);
        mEditSearchProduct = (EditText) view.findViewById(R.id.editSearch);
        mEditSearchProduct.setOnKeyListener(mOnKeyListener);

        mAdapterSpinnerUsage = new AdapterSpinnerDefault(mainActivity, R.layout.layout_spinner_default, mArrayStringUsage);
        mTvProdName = (TextView) view.findViewById(R.id.tv_prodname);
        mTvUsageTitle = (TextView) view.findViewById(R.id.tv_usage_title);
        mTvUsage = (TextView) view.findViewById(R.id.tv_usage);
        // The starting state matches what SearchProduct restores: usage text hidden and usage
        // spinner shown.
        mTvUsage.setVisibility(View.GONE);
        mLlUsage = (LinearLayout) view.findViewById(R.id.ll_usage);
        mSpinnerUsage = (Spinner) view.findViewById(R.id.spinner_usage);
        mSpinnerUsage.setVisibility(View.VISIBLE);
        mSpinnerUsage.setAdapter(mAdapterSpinnerUsage);

        mAdapterSpinnerInventory = new AdapterSpinnerDefault(mainActivity, R.layout.layout_spinner_default, mArrayStringInventory);
        mSpinnerInventory = (Spinner) view.findViewById(R.id.spinner_inventory);
        mSpinnerInventory.setAdapter(mAdapterSpinnerInventory);

        mAdapterSpinnerDanga = new AdapterSpinnerDefault(mainActivity, R.layout.layout_spinner_default, mArrayStringDanga);
        mSpinnerDanga = (Spinner) view.findViewById(R.id.spinner_danga);
        mSpinnerDanga.setAdapter(mAdapterSpinnerDanga);

        return view;
    }

    public void setViewPage(int page) {
        mPage = page;
    }

    /**
     * Holds the outcome of the current search; on a failure code the handler reads the error code
     * and message from it.
     */
    protected InfoBase mInfoBaseSearchProduct;
    /**
     * The current search; on completion the handler reads its product count and list, and clears
     * this reference after a final message.
     */
    protected ThreadBaseSearchProduct mThreadBaseSearchProduct;
    View.OnClickListener mOnClickListener;
    View.OnKeyListener mOnKeyListener;
    /**
     * Clears any earlier pick before querying, so the old selection is lost even if the new search
     * fails. The search text is not checked, so an empty query is still sent.
     */
    private void SearchProduct(){
        mLlSearchOption.setVisibility(View.GONE);
        mInfoProductSelect.Init();
        mTvProdName.setText("");
        mTvUsageTitle.setText("용도 구분");
        mTvUsage.setText("");
        mTvUsage.setVisibility(View.GONE);
        mLlUsage.setBackgroundResource(R.drawable.ui_ycard);
        mSpinnerUsage.setVisibility(View.VISIBLE);
        // The dialog stays open until the handler receives a final, non-progress message.
        mainActivity.showProgressDialog("데이터를 가져오는중...");
        String strSearch = mEditSearchProduct.getText().toString();

        // A new holder per search keeps a previous search's error code from being reported for
        // this one.
        mInfoBaseSearchProduct = new InfoBase();
        // No further call is made on the thread here; results arrive as messages at
        // mHandlerSearchProduct.
        mThreadBaseSearchProduct = new ThreadBaseSearchProduct(strSearch, mInfoBaseSearchProduct, mHandlerSearchProduct);
    }

    /**
     * Handles messages from the search thread: MSG_PROGRESS updates the progress text and keeps
     * the dialog open; MSG_COMPLETE is success; any other code is reported as an error using the
     * codes stored in mInfoBaseSearchProduct.
     */
    Handler mHandlerSearchProduct = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if(msg.what==Common.MSG_PROGRESS){
                    mainActivity.SetProgressDialogMsg((String)msg.obj);
                    return;
                }else if(msg.what==Common.MSG_COMPLETE){
                    // An empty result is reported as error EF0002 instead of opening an empty
                    // dialog.
                    if(mThreadBaseSearchProduct.GetCountInfoProduct()>0) {
                        if(mDialogSelectProduct!=null){
                            mDialogSelectProduct.dismiss();
                            mDialogSelectProduct=null;
                        }

                        mDialogSelectProduct = new DialogSelectProduct(mThreadBaseSearchProduct.GetArrayInfoProduct(), mainActivity);
                        mDialogSelectProduct.SetInterfaceDialogSelectProduct(new DialogSelectProduct.InterfaceDialogSelectProduct() {
                            @Override
                            public void finish(String strProdName, String strProdID, String strUseCls, String strSellerCD) {
                                // The options become visible only once a product has been chosen.
                                mLlSearchOption.setVisibility(View.VISIBLE);
                                mInfoProductSelect.Set(strProdName, strProdID, strUseCls, strSellerCD);
                                mTvProdName.setText(mInfoProductSelect.GetStrProdName());
                                mTvUsage.setText(mInfoProductSelect.GetStrUseClsHan());

                                // UseCls "0", "1" or "3" fixes the usage, so the text label
                                // replaces the spinner; any other value, such as "2", shows the
                                // spinner reset to position 0.
                                if(mInfoProductSelect.GetStrUseCls().compareToIgnoreCase("0")==0 ||
                                        mInfoProductSelect.GetStrUseCls().compareToIgnoreCase("1")==0 ||
                                        mInfoProductSelect.GetStrUseCls().compareToIgnoreCase("3")==0){
                                    mTvUsageTitle.setText("용도 구분");
                                    mLlUsage.setBackgroundResource(R.drawable.ui_card);
                                    mTvUsage.setVisibility(View.VISIBLE);
                                    mSpinnerUsage.setVisibility(View.GONE);
                                }else{
                                    mTvUsageTitle.setText("용도 구분 (공용 상품 선택시 단가 기준)");
                                    mLlUsage.setBackgroundResource(R.drawable.ui_ycard);
                                    mTvUsage.setVisibility(View.GONE);

                                    // Resetting keeps a usage chosen for an earlier product from
                                    // carrying over to this one.
                                    mSpinnerUsage.setSelection(0);
                                    mSpinnerUsage.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void error(String strCode, String strMsg) {
                                mainActivity.SetDialogError(strCode, strMsg);
                            }
                        });
                        mDialogSelectProduct.show();
                    }else{
                        mainActivity.SetDialogError("EF0002", "검색된 상품이 없습니다.");
                    }
                }else{
                    // Any message code other than progress or complete is treated as a failure.
                    mainActivity.SetDialogError(mInfoBaseSearchProduct.GetStrErrorCode(), mInfoBaseSearchProduct.GetStrErrorMsg());
                }

                // Runs only for final codes; the MSG_PROGRESS branch returns early, so progress
                // stays open. The thread reference is cleared once the result is used.
                mainActivity.closeProgressDialog();
                mThreadBaseSearchProduct =null;
            } catch (Exception e) {
                // Exceptions thrown anywhere above, including during dialog setup, are reported as
                // error EF0000 with the exception's message.
                mainActivity.SetDialogError("EF0000", e.getLocalizedMessage().toString());
            }
        }
    };
}
