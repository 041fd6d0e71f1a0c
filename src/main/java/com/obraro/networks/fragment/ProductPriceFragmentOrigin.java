/*
 * Builds a price search screen from four option rows and a search button. Each row opens a
 * single-choice AlertDialog over its own fixed label array, with no item checked at first; tapping
 * an item copies that label into the row's TextView and dismisses the dialog. The choices exist
 * only as displayed text, and the search button starts ProductPriceActivity without extras, so no
 * choice is passed to it. MainActivity is required as host, because onCreateView casts
 * getActivity() to it.
 */
package com.obraro.networks.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.activity.sales.ProductPriceActivity;
import com.obraro.networks.smartview.R;

public class ProductPriceFragmentOrigin extends Fragment {
    private MainActivity mainActivity;
    private int nPage;
    private LayoutInflater rootInflater;
    private Context mContext;

    /**
     * Holds the same tag string as ProductPriceFragment.TAG.
     */
    public static String TAG = "ProductPriceFragment";
    LinearLayout btnSelectType;
    TextView select_type;
    LinearLayout btnSelectOrderby;
    TextView select_orderby;
    LinearLayout btnSelectGubun;
    TextView select_gubun;
    LinearLayout btnSelectStandard;
    TextView select_standard;
    Button btnSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        mContext = getContext();

        View view = inflater.inflate(R.layout.fmt_product_price, null);

        TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
        btnSearch = (Button) view.findViewById(R.id.btnSearch);


        btnSelectType = (LinearLayout) view.findViewById(R.id.btnSelectType);
        select_type = (TextView) view.findViewById(R.id.select_type);

        btnSelectOrderby = (LinearLayout) view.findViewById(R.id.btnSelectOrderby);
        select_orderby = (TextView) view.findViewById(R.id.select_orderby);


        btnSelectGubun = (LinearLayout) view.findViewById(R.id.btnSelectGubun);
        select_gubun = (TextView) view.findViewById(R.id.select_gubun);

        btnSelectStandard = (LinearLayout) view.findViewById(R.id.btnSelectStandard);
        select_standard = (TextView) view.findViewById(R.id.select_standard);


        // The same pattern repeats for every row: a fresh builder on each tap, with the chosen
        // label shown in the row's TextView.
        btnSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Declared final so that the inner item listener can read it.
                final String[] itemText = {"1. 전체", "2. 소주", "3. 맥주", "4. 위스키"};

                AlertDialog.Builder  alert = new AlertDialog.Builder(mContext);

                alert.setTitle("주종을 선택해주세요");

                // -1 opens the dialog with nothing checked; i is the tapped row, so it always
                // indexes within itemText.
                alert.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        select_type.setText(itemText[i]);

                        // Dismissing right after selection makes one tap both choose and close,
                        // with no confirm button.
                        dialogInterface.dismiss();
                    }
                });

                alert.create().show();

            }
        });


        // Same pattern with a two-item list; the text goes to select_orderby.
        btnSelectOrderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String[] itemText = {"1. 전체", "2. 재고가 있는 상품"};

                AlertDialog.Builder  alert = new AlertDialog.Builder(mContext);

                alert.setTitle("재고 조회기준을 선택해주세요");

                alert.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        select_orderby.setText(itemText[i]);

                        dialogInterface.dismiss();
                    }
                });

                alert.create().show();

            }
        });



        // Same pattern with a four-item list; the text goes to select_gubun.
        btnSelectGubun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String[] itemText = {"1. 전체", "2. 유흥", "3. 일반", "4. 공용"};

                AlertDialog.Builder  alert = new AlertDialog.Builder(mContext);

                alert.setTitle("용도 구분을 선택해주세요");

                alert.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        select_gubun.setText(itemText[i]);

                        dialogInterface.dismiss();
                    }
                });

                alert.create().show();

            }
        });


        btnSelectStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Some labels contain \n, so in the dialog and in select_standard they wrap onto a
                // second line.
                final String[] itemText = {"1. 상자 공급가", "2. 본 공급가", "3. 상자 소계 \n(공급가 + 부가세)", "4. 본 소계 \n(공급가 + 부가세)", "5. 상자 합계 \n(공급가 + 부가세 + 보증금)"};

                AlertDialog.Builder  alert = new AlertDialog.Builder(mContext);

                alert.setTitle("단가 계산 기준을 선택해주세요");

                alert.setSingleChoiceItems(itemText, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        select_standard.setText(itemText[i]);

                        dialogInterface.dismiss();
                    }
                });

                alert.create().show();

            }
        });


        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ProductPriceActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a ProductPriceActivity already on the back
                // stack instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });




        return view;
    }

    /**
     * Stores the page index supplied by the caller in nPage.
     */
    public void setViewPage(int page) {
        nPage = page;
    }
}
