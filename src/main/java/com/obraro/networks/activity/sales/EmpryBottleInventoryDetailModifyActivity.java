/*
 * Displays a single empty-bottle stock entry, and every value it shows arrives as an intent extra
 * from the list screen, so no request is made. onCreate binds the views and wires the close
 * button, and then dataSet copies the extras into fields and onto the text views.
 */
package com.obraro.networks.activity.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.smartview.R;

/**
 * 공병재고관리 상세 Activity
 */

public class EmpryBottleInventoryDetailModifyActivity extends BaseActivity {

  private LinearLayout box_nodata;
  private TableLayout table_empry_bottle;
  private TextView workdateStart, workdateEnd, tvProductName, tvVol, tvBonunit, tvUsecls,
    tvW_Y_INVENTORY, tvW_IP, tvW_CHUL, tvW_INVENTORY,
    tvJ_Y_INVENTORY, tvJ_IP, tvJ_CHUL, tvJ_INVENTORY,
    tvGAP_Y_INVENTORY, tvGAP_IP, tvGAP_CHUL, tvGAP_INVENTORY;
  private boolean dataLoding = false;
  /**
   * String copies of the extras; their keys match those put by EmpryBottleInventoryModifyActivity
   * when a row is tapped.
   */
  private String prodid, workdate1, workdate2, PRODNAME, VOL, USECLS, BONUNIT, W_Y_INVENTORY, W_IP, W_CHUL, W_INVENTORY, J_Y_INVENTORY, J_IP, J_CHUL, J_INVENTORY, GAP_Y_INVENTORY, GAP_IP, GAP_CHUL, GAP_INVENTORY;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_empry_bottle_inventory_detail_modify);
    mContext = this;

    // The title is fixed text set in code rather than taken from the layout.
    TextView textView = findViewById(R.id.txtTitle);
    textView.setText("공병재고관리 상세");

    workdateStart = findViewById(R.id.workdateStart);
    workdateEnd = findViewById(R.id.workdateEnd);
    box_nodata = findViewById(R.id.box_nodata);
    table_empry_bottle = findViewById(R.id.table_empry_bottle);
    tvProductName = findViewById(R.id.tvProductName);
    tvVol = findViewById(R.id.tvVol);

    tvBonunit = findViewById(R.id.tvBonunit);
    tvUsecls = findViewById(R.id.tvUsecls);

    tvW_Y_INVENTORY = findViewById(R.id.tvW_Y_INVENTORY);
    tvW_IP = findViewById(R.id.tvW_IP);
    tvW_CHUL = findViewById(R.id.tvW_CHUL);
    tvW_INVENTORY = findViewById(R.id.tvW_INVENTORY);
    tvJ_Y_INVENTORY = findViewById(R.id.tvJ_Y_INVENTORY);
    tvJ_IP = findViewById(R.id.tvJ_IP);
    tvJ_CHUL = findViewById(R.id.tvJ_CHUL);
    tvJ_INVENTORY = findViewById(R.id.tvJ_INVENTORY);
    tvGAP_Y_INVENTORY = findViewById(R.id.tvGAP_Y_INVENTORY);
    tvGAP_IP = findViewById(R.id.tvGAP_IP);
    tvGAP_CHUL = findViewById(R.id.tvGAP_CHUL);
    tvGAP_INVENTORY = findViewById(R.id.tvGAP_INVENTORY);

    // 닫기 버튼
    findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 종료
        finish();
      }
    });

    //데이터 set
    if (getIntent() != null) {
      // When an intent is present the table is filled from its extras; the else branch shows only
      // the no-data box.
      dataSet();
    } else {
      box_nodata.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 데이터 set
   */
  public void dataSet() {
    // The table is made visible before filling. An absent extra yields null, and TextView shows
    // null text as empty.
    table_empry_bottle.setVisibility(View.VISIBLE);

    Intent intent = getIntent();
    workdate1 = intent.getStringExtra("workdate1");
    workdate2 = intent.getStringExtra("workdate2");

    // Dates arrive as eight digits and are split into 4-2-2 parts, so 12345678 becomes 1234-56-78;
    // a shorter or null value throws here.
    String strDSTART = workdate1.substring(0, 4) + "-" + workdate1.substring(4, 6) + "-" + workdate1.substring(6, 8);
    String strDEND = workdate2.substring(0, 4) + "-" + workdate2.substring(4, 6) + "-" + workdate2.substring(6, 8);

    workdateStart.setText(strDSTART);
    workdateEnd.setText(strDEND);

    PRODNAME = intent.getStringExtra("PRODNAME");
    VOL = intent.getStringExtra("VOL");
    USECLS = intent.getStringExtra("USECLS");
    BONUNIT = intent.getStringExtra("BONUNIT");

    tvProductName.setText(PRODNAME);
    tvVol.setText(VOL);
    tvUsecls.setText(USECLS);
    tvBonunit.setText(BONUNIT);

    // Three groups of four figures, W_, J_ and GAP_, each fill one table row with the same order
    // of columns.
    W_Y_INVENTORY = intent.getStringExtra("W_Y_INVENTORY");
    W_IP = intent.getStringExtra("W_IP");
    W_CHUL = intent.getStringExtra("W_CHUL");
    W_INVENTORY = intent.getStringExtra("W_INVENTORY");

    tvW_Y_INVENTORY.setText(W_Y_INVENTORY);
    tvW_IP.setText(W_IP);
    tvW_CHUL.setText(W_CHUL);
    tvW_INVENTORY.setText(W_INVENTORY);

    J_Y_INVENTORY = intent.getStringExtra("J_Y_INVENTORY");
    J_IP = intent.getStringExtra("J_IP");
    J_CHUL = intent.getStringExtra("J_CHUL");
    J_INVENTORY = intent.getStringExtra("J_INVENTORY");

    tvJ_Y_INVENTORY.setText(J_Y_INVENTORY);
    tvJ_IP.setText(J_IP);
    tvJ_CHUL.setText(J_CHUL);
    tvJ_INVENTORY.setText(J_INVENTORY);

    GAP_Y_INVENTORY = intent.getStringExtra("GAP_Y_INVENTORY");
    GAP_IP = intent.getStringExtra("GAP_IP");
    GAP_CHUL = intent.getStringExtra("GAP_CHUL");
    GAP_INVENTORY = intent.getStringExtra("GAP_INVENTORY");

    tvGAP_Y_INVENTORY.setText(GAP_Y_INVENTORY);
    tvGAP_IP.setText(GAP_IP);
    tvGAP_CHUL.setText(GAP_CHUL);
    tvGAP_INVENTORY.setText(GAP_INVENTORY);

  }
}
