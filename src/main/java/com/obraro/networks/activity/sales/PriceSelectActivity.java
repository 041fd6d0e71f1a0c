/*
 * Shows the product price detail screen for one customer. onCreate reads custid and custname from
 * the Intent and shows the customer block with the name only when custname is present. It wires
 * the close and search buttons, and binds the RecyclerView to a PriceSelectRecyclerViewAdapter
 * over mListData, which starts empty. addItem appends PriceSelectInfo rows to that same list. The
 * search button makes no request; it only reveals the detail panel.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.PriceSelectRecyclerViewAdapter;
import com.obraro.networks.bean.PriceSelectInfo;
import com.obraro.networks.smartview.R;

import java.util.ArrayList;

public class PriceSelectActivity extends BaseActivity {

    FragmentManager myFragmentManager;
    FragmentTransaction myFragmentTransaction;
    RecyclerView priceSelectList;
    Button btnSearch;
    LinearLayout linearCust, linearDetail;
    TextView COMPANYNO;

    /**
     * Backing list handed to the adapter in onCreate; addItem appends to this same list.
     */
    private ArrayList<PriceSelectInfo> mListData = new ArrayList<PriceSelectInfo>();

    private String custid;
    private String custname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_select);
        mContext = this;

        linearCust = (LinearLayout)findViewById(R.id.linearCust);
        linearDetail = (LinearLayout)findViewById(R.id.linearDetail);
        COMPANYNO = (TextView)findViewById(R.id.COMPANYNO);

        custid = getIntent().getStringExtra("custid");
        custname = getIntent().getStringExtra("custname");

        // A missing custname extra hides the customer block entirely; an empty string still shows
        // the block with no text.
        if(custname!=null){
            linearCust.setVisibility(View.VISIBLE);
            COMPANYNO.setText(custname);
        } else {
            linearCust.setVisibility(View.GONE);
        }

        TextView txtTitle =  findViewById(R.id.txtTitle);
        txtTitle.setText("상품단가조회 상세정보");
        priceSelectList = (RecyclerView) findViewById(R.id.priceSelectList);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals linearDetail; nothing is fetched and the list contents stay as they
                // are.
                linearDetail.setVisibility(View.VISIBLE);
            }
        });

        myFragmentManager = getSupportFragmentManager();
        myFragmentTransaction = myFragmentManager.beginTransaction();

        // The adapter is attached while mListData is still empty, so any rows must come through
        // addItem afterwards.
        priceSelectList.setLayoutManager(new LinearLayoutManager(this));
        PriceSelectRecyclerViewAdapter mPriceSelectRecyclerViewAdapter = new PriceSelectRecyclerViewAdapter(mListData);
        priceSelectList.setAdapter(mPriceSelectRecyclerViewAdapter);

    }

    /**
     * Builds one row from the three arguments. Code goes into price4 and Kind into price5, and the
     * row is appended to the end of mListData.
     */
    public void addItem(String Capacity, String Code, String Kind) {
        PriceSelectInfo rtdata = new PriceSelectInfo();
        rtdata.setCapacity(Capacity);
        rtdata.setCode(Capacity);
        rtdata.setKind(Capacity);
        rtdata.setPrice4(Code);
        rtdata.setPrice5(Kind);

        mListData.add(rtdata);
    }

}
