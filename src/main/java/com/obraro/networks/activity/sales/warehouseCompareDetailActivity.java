/*
 * Shows one product's warehouse comparison in fixed labelled fields, using only values carried in
 * the launching intent; it makes no network request. onCreate looks up every TextView, then calls
 * dataSet when an intent is present. dataSet reformats the two dates and copies each extra into
 * both a String field and its TextView. The extra keys are the ones warehouseCompareModActivity
 * puts when a list row is tapped.
 */
package com.obraro.networks.activity.sales;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.smartview.R;

public class warehouseCompareDetailActivity extends BaseActivity {

    private String workdate1, workdate2, prodid ;
    private TextView workdateStart, workdateEnd, tvProductName,tvBonunit, tvVol, tvUsecls,
        tvW_Y_INVENTORY,
            tvW_IP,
            tvW_CHUL,
            tvW_INVENTORY,
            tvJ_Y_INVENTORY,
            tvJ_IP,
            tvJ_CHUL,
            tvJ_INVENTORY,
            tvGAP_Y_INVENTORY,
            tvGAP_IP,
            tvGAP_CHUL,
            tvGAP_INVENTORY

    ;
    private LinearLayout box_nodata;
    private TableLayout  table_empry_bottle;
    /**
     * Copies of the intent extras, written only by dataSet. Each one stays null when its extra is
     * absent.
     */
    private String PRODNAME,
            BONUNIT,
            VOL,
            USECLS,
            W_Y_INVENTORY,
            W_IP,
            W_CHUL,
            W_INVENTORY,
            J_Y_INVENTORY,
            J_IP,
            J_CHUL,
            J_INVENTORY,
            GAP_Y_INVENTORY,
            GAP_IP,
            GAP_CHUL,
            GAP_INVENTORY
            ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_compare_detail);
        mContext  = this;
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText("창고대비 전산재고 상세");

        workdateStart = (TextView) findViewById(R.id.workdateStart);
        workdateEnd = (TextView) findViewById(R.id.workdateEnd);
        box_nodata = (LinearLayout) findViewById(R.id.box_nodata);
        table_empry_bottle = (TableLayout) findViewById(R.id.table_empry_bottle);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvVol = (TextView) findViewById(R.id.tvVol);
        tvBonunit = (TextView) findViewById(R.id.tvBonunit);
        tvUsecls = (TextView) findViewById(R.id.tvUsecls);
//W
        tvW_Y_INVENTORY = (TextView) findViewById(R.id.tvW_Y_INVENTORY);
        tvW_IP = (TextView) findViewById(R.id.tvW_IP);
        tvW_CHUL = (TextView) findViewById(R.id.tvW_CHUL);
        tvW_INVENTORY = (TextView) findViewById(R.id.tvW_INVENTORY);
//J
        tvJ_Y_INVENTORY = (TextView) findViewById(R.id.tvJ_Y_INVENTORY);
        tvJ_IP = (TextView) findViewById(R.id.tvJ_IP);
        tvJ_CHUL = (TextView) findViewById(R.id.tvJ_CHUL);
        tvJ_INVENTORY = (TextView) findViewById(R.id.tvJ_INVENTORY);
//GAP
        tvGAP_Y_INVENTORY = (TextView) findViewById(R.id.tvGAP_Y_INVENTORY);
        tvGAP_IP = (TextView) findViewById(R.id.tvGAP_IP);
        tvGAP_CHUL = (TextView) findViewById(R.id.tvGAP_CHUL);
        tvGAP_INVENTORY = (TextView) findViewById(R.id.tvGAP_INVENTORY);



        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The no-data box is shown only on the branch with no intent. The normal path shows the
        // table instead.
        if (getIntent() != null) {
            dataSet();
        } else {
            box_nodata.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Requires both "workdate1" and "workdate2" extras to hold at least eight characters. A null
     * extra or a shorter string throws, and that escapes onCreate.
     */
    public void dataSet(){
        table_empry_bottle.setVisibility(View.VISIBLE);
        workdate1 = getIntent().getStringExtra("workdate1");
        workdate2 = getIntent().getStringExtra("workdate2");
        // Inserts dashes after the fourth and sixth characters, so "12345678" becomes
        // "1234-56-78". Any characters after the eighth are dropped.
        String workdateS = workdate1.substring(0,4)+"-"+workdate1.substring(4,6)+"-"+workdate1.substring(6,8);
        String workdateE = workdate2.substring(0,4)+"-"+workdate2.substring(4,6)+"-"+workdate2.substring(6,8);
        workdateStart.setText(workdateS);
        workdateEnd.setText(workdateE);

        // Product descriptors come first, then three groups that each use the same four suffixes:
        // Y_INVENTORY, IP, CHUL and INVENTORY.
        PRODNAME = getIntent().getStringExtra("PRODNAME");
        VOL = getIntent().getStringExtra("VOL");
        USECLS = getIntent().getStringExtra("USECLS");
        BONUNIT = getIntent().getStringExtra("BONUNIT");
        tvProductName.setText(PRODNAME);
        tvVol.setText(VOL);
        tvUsecls.setText(USECLS);
        tvBonunit.setText(BONUNIT);

        // W group. The keys must match the putExtra names in warehouseCompareModActivity, or the
        // field shows nothing.
        W_Y_INVENTORY = getIntent().getStringExtra("W_Y_INVENTORY");
        W_IP = getIntent().getStringExtra("W_IP");
        W_CHUL = getIntent().getStringExtra("W_CHUL");
        W_INVENTORY = getIntent().getStringExtra("W_INVENTORY");
        tvW_Y_INVENTORY.setText(W_Y_INVENTORY);
        tvW_IP.setText(W_IP);
        tvW_CHUL.setText(W_CHUL);
        tvW_INVENTORY.setText(W_INVENTORY);

        // J group, read and shown in the same order as the W group.
        J_Y_INVENTORY = getIntent().getStringExtra("J_Y_INVENTORY");
        J_IP = getIntent().getStringExtra("J_IP");
        J_CHUL = getIntent().getStringExtra("J_CHUL");
        J_INVENTORY = getIntent().getStringExtra("J_INVENTORY");
        tvJ_Y_INVENTORY.setText(J_Y_INVENTORY);
        tvJ_IP.setText(J_IP);
        tvJ_CHUL.setText(J_CHUL);
        tvJ_INVENTORY.setText(J_INVENTORY);

        // GAP group. The values are shown exactly as received, with no calculation here.
        GAP_Y_INVENTORY = getIntent().getStringExtra("GAP_Y_INVENTORY");
        GAP_IP = getIntent().getStringExtra("GAP_IP");
        GAP_CHUL = getIntent().getStringExtra("GAP_CHUL");
        GAP_INVENTORY = getIntent().getStringExtra("GAP_INVENTORY");
        tvGAP_Y_INVENTORY.setText(GAP_Y_INVENTORY);
        tvGAP_IP.setText(GAP_IP);
        tvGAP_CHUL.setText(GAP_CHUL);
        tvGAP_INVENTORY.setText(GAP_INVENTORY);

    }
}
