/*
 * Exercises the product price screen opened from the drawer: a search text goes out and matches
 * come back in a product picker dialog or, when there are none, in an error dialog. A pick fills
 * the screen, and the search button then opens the detail activity. The first test traces box
 * prices, markup and the margin calculator, including one press of the + button. The others check
 * the no-result error and that a search text containing a space is matched as one phrase.
 */
package com.obraro.networks.product;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.obraro.networks.AppTestBase;
import com.obraro.networks.activity.ActivityProductDetail;
import com.obraro.networks.activity.MainActivity;
import com.obraro.networks.dialog.DialogError;
import com.obraro.networks.dialog.DialogSelectProduct;
import com.obraro.networks.smartview.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** J20 상품단가정보: search, pick, prices and margin (ProductPriceFragment, DialogSelectProduct, ActivityProductDetail). */
public class ProductPriceTest extends AppTestBase {

    @Test
    public void searchPickShowsPricesAndPlusRaisesTheMargin() {
        MainActivity main = login("01011110000");   // 김영업, LV 1
        View screen = openProductPrice(main);
        ((EditText) screen.findViewById(R.id.editSearch)).setText("카스");
        screen.findViewById(R.id.btnSearchProduct).performClick();
        // The picker appears only once the search has answered, so the test waits for it to be the
        // latest dialog.
        waitUntil("the product picker", () -> ShadowDialog.getLatestDialog() instanceof DialogSelectProduct);

        // "카스" finds P1001 카스 500 (USECLS 2 공용) and P1002 카스 생맥주 20L, by id
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_product);
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("카스 500", text(row, R.id.tv_prodname));
        assertEquals("공용", text(row, R.id.tv_usercls));
        // Clicking the row's ll_base selects the product, whose name then appears on the screen.
        row.findViewById(R.id.ll_base).performClick();

        assertEquals("카스 500", text(screen, R.id.tv_prodname));
        Spinner usage = screen.findViewById(R.id.spinner_usage);
        assertEquals(View.VISIBLE, usage.getVisibility());   // a shared product asks for the usage
        usage.setSelection(1);                                  // 유흥: PRICE1; 전체, 상자 stay at 0
        screen.findViewById(R.id.btnSearch).performClick();
        ActivityProductDetail detail = openStarted(main, ActivityProductDetail.class);
        View d = detail.getWindow().getDecorView();
        // The detail activity fills its fields after loading; an empty tv_prod_vol means it has
        // not finished yet.
        waitUntil("the prices", () -> !text(d, R.id.tv_prod_vol).isEmpty());

        // P1001 per box of 20: PRICE1 1300 → 26000 + VAT 2600; BUYPRICE 1050 → 21000 + 2100; crate B05 2400,
        // bottles B02 130·20 = 2600; markup (26000-21000)/21000 = 23.8%; stock OPEN 300 + purchases 1180
        // - sales 980 = 500 bottles = 25 boxes; STARTDATE M-3/01.
        assertEquals("500ml", text(d, R.id.tv_prod_vol));
        assertEquals("유흥", text(d, R.id.tv_prod_usage));
        assertEquals("20", text(d, R.id.tv_prod_boncount));
        // The number before the slash is the 500 bottles in stock divided by 20 per box.
        assertEquals("25 / 0", text(d, R.id.tv_prod_inventory));
        assertEquals(LocalDate.now().withDayOfMonth(1).minusMonths(3).toString(), text(d, R.id.tv_prod_date));
        assertEquals("21000.0", text(d, R.id.tv_in_sup));
        assertEquals("2100.0", text(d, R.id.tv_in_vat));
        assertEquals("2400.0", text(d, R.id.tv_in_yong));
        assertEquals("2600.0", text(d, R.id.tv_in_gong));
        // 28100 = 21000 supply + 2100 VAT + 2400 crate + 2600 bottles.
        assertEquals("28100.0", text(d, R.id.tv_in_allsum));
        assertEquals("매출금액( 23.8% )", text(d, R.id.tv_title_out));
        assertEquals("26000.0", text(d, R.id.tv_out_sup));
        // 33600 = 26000 + 2600 VAT + 2400 + 2600, the same deposits as on the buying side.
        assertEquals("33600.0", text(d, R.id.tv_out_allsum));
        // 23100 · 1.238 = 28597.8 → 28598; supply ceil(28598 / 1.1) = 25999, 1 below the sales supply
        assertEquals("23.8", text(d, R.id.edit_margin_percent));
        // 23100 is the buying supply plus its VAT, 21000 + 2100, and this rounded price is the
        // base for the margin figures.
        assertEquals("28598.0", text(d, R.id.tv_margin_sosum));
        // tv_margin_sub is the margin supply minus the sales supply: 25999 - 26000 = -1.
        assertEquals("-1.0", text(d, R.id.tv_margin_sub));

        // + : 24.8% → 23100 · 1.248 = 28828.8 → 28829; supply ceil(26208.2) = 26209, VAT 2620
        detail.findViewById(R.id.btnPlus).performClick();
        // One press of + moves the margin from 23.8 to 24.8 and recomputes every margin field.
        assertEquals("24.8", text(d, R.id.edit_margin_percent));
        assertEquals("28829.0", text(d, R.id.tv_margin_sosum));
        assertEquals("26209.0", text(d, R.id.tv_margin_sup));
        // The VAT is what remains of the price: 28829 - 26209 = 2620; the difference is 26209 -
        // 26000 = 209.
        assertEquals("2620.0", text(d, R.id.tv_margin_vat));
        assertEquals("209.0", text(d, R.id.tv_margin_sub));
    }

    @Test
    public void searchThatFindsNothingShowsEF0002() {
        View screen = openProductPrice(login("01010000000"));   // 박사장, LV 0
        EditText search = screen.findViewById(R.id.editSearch);
        search.setText("없는상품");                                 // no product name or id contains it
        // Enter in the search field starts the search on its own, without the button.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitUntil("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogError);

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("EF0002", text(error.getWindow().getDecorView(), R.id.tv_errorcode));
        assertEquals("검색된 상품이 없습니다.", text(error.getWindow().getDecorView(), R.id.tv_errormsg));
        // When nothing is found, the product panel ll_product stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_product).getVisibility());
    }

    @Test
    public void searchTextWithASpaceIsSentWhole() {
        View screen = openProductPrice(login("01011110000"));
        ((EditText) screen.findViewById(R.id.editSearch)).setText("카스 생");
        screen.findViewById(R.id.btnSearchProduct).performClick();
        waitUntil("the product picker", () -> ShadowDialog.getLatestDialog() instanceof DialogSelectProduct);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_product);
        // Only 카스 생맥주 20L contains the whole phrase 카스 생, so a single row shows the text was not
        // split at the space.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("카스 생맥주 20L", text(row(list, 0), R.id.tv_prodname));
    }

    /** The drawer's 상품단가정보. */
    private View openProductPrice(MainActivity main) {
        return openDrawerItem(main, R.id.goodsprice);
    }
}
