/*
 * Shows a product price list in a ListView through ProductPriceAdapter. onCreate attaches the
 * adapter, then setData fills it with ten identical rows built from fixed literal values, without
 * any server request.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.adapter.ProductPriceAdapter;
import com.obraro.networks.bean.SalesSearchListInfo;
import com.obraro.networks.smartview.R;

public class ProductPriceActivity extends BaseActivity {
    private ProductPriceAdapter ppAdapter;
    private boolean dataLoding = false;
    RecyclerView productpriceList;
    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price);

        TextView txtTitle =  findViewById(R.id.txtTitle);
        txtTitle.setText("상품단가정보");

        productpriceList = (RecyclerView) findViewById(R.id.productpriceList);

        listView = (ListView) findViewById(R.id.listView);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter starts empty and receives its rows through addItem, not through a list
        // passed at construction.
        ppAdapter = new ProductPriceAdapter();

        // The adapter is attached before setData runs, so rows added afterwards reach the screen
        // only through the adapter's own addItem.
        listView.setAdapter(ppAdapter);

        setData();
    }

    public void setData() {

        // Creates ten separate SalesSearchListInfo objects with the same literal field values,
        // giving ten identical rows, and adds each one to the adapter in turn.
        for(int i=0; i<10; i++){
            SalesSearchListInfo rtdata = new SalesSearchListInfo();
            rtdata.setProdname("처음처럼");
            rtdata.setVol("360");
            rtdata.setType("일반");
            rtdata.setBon("30");
            rtdata.setVat("25%");
            rtdata.setTotal("40,550");
            ppAdapter.addItem(rtdata);
        }
    }



}
