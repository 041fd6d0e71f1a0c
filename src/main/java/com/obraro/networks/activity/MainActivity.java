/*
 * Hosts the main screen after login: a toolbar, a navigation drawer whose entries depend on
 * Common.MANAGE_LV, and one container (containerView) where report, schedule, document and shop
 * fragments are swapped in. onCreate wires the views, filters the drawer menu and shows
 * MainMenuFragment first. Drawer selections go through showMainFragmentPage, which maps each menu
 * id to a fragment, a page number and a toolbar title. Results from launched activities arrive in
 * onActivityResult, which may refresh the visible PaperFragment or replace the content with a
 * customer, document or ledger fragment. Back presses toggle the drawer unless repeated within 800
 * ms, which exits.
 */
package com.obraro.networks.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obraro.networks.BaseActivity;
import com.obraro.networks.activity.sales.bizManageDataActivity;
import com.obraro.networks.common.Common;
import com.obraro.networks.common.CommonData;
import com.obraro.networks.common.CommonUtil;
import com.obraro.networks.common.ServiceGenerator;
import com.obraro.networks.fragment.ControlCarFragment;
import com.obraro.networks.fragment.CustomerFragment;
import com.obraro.networks.fragment.DailyFragment;
import com.obraro.networks.fragment.DirectorFragment;
import com.obraro.networks.fragment.MainFragment;
import com.obraro.networks.fragment.MainMenuFragment;
import com.obraro.networks.fragment.PaperFragment;
import com.obraro.networks.fragment.ProductPriceFragment;
import com.obraro.networks.fragment.SalesFragment;
import com.obraro.networks.fragment.ShopListFragment;
import com.obraro.networks.smartview.R;
import com.obraro.networks.utils.CalendarUtil;
import com.obraro.networks.utils.GpsInfo;

public class MainActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks before it reads the result code as a choice among
     * the customer, group and sales screens.
     */
    public static final int requestMain = 1111;
    private static final int UPDATE_INTERVAL_MS = 1000;  // 1초
    private static final int FASTEST_UPDATE_INTERVAL_MS = 1000;

    private Double lat = 0.0, lon = lat;
    private float zoom_level;

    private GpsInfo gps;
    private TextView noti;

    private static final int BEARING_OFFSET = 20;
    private static final int ANIMATE_SPEED_TURN = 1500;

    private static final int ANIMATE_SPEED = 1500;

    DrawerLayout myDrawerLayout;

    NavigationView myNavigationView;

    TextView txtVer2, tvHeader;

    private View headerView;
    /**
     * Time in milliseconds of the last back press that did not exit. It starts at 0, so the first
     * press is always far more than 800 ms after it.
     */
    private long backTime;
    FragmentManager myFragmentManager;

    FragmentTransaction myFragmentTransaction;

    /**
     * Static, so it always points at the title view of the most recently created MainActivity,
     * because each onCreate assigns it.
     */
    public static TextView toolTitle;
    private Toolbar toolbar;

    /**
     * Builds the screen in a fixed order: header views, version and user labels, drawer toggle,
     * toolbar menu, drawer filtering, the first fragment, then the listeners. Common.LOGIN_INFO
     * and Common.MANAGE_LV must be non-null before this runs, because both are dereferenced here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Stores the application context (not this activity) in CommonData, so the stored
        // reference does not tie up this activity.
        CommonData.SetApplicationContext(getApplicationContext());

        // confirmLogout builds its dialog from mContext, so it must hold this activity and not the
        // application context.
        mContext = this;

        myDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        myNavigationView = (NavigationView) findViewById(R.id.nav_drawer);
        // Header views live in the first (index 0) header layout of the NavigationView, not in the
        // activity layout, so they are looked up through headerView.
        headerView = myNavigationView.getHeaderView(0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolTitle = (TextView) findViewById(R.id.toolTitle);
        txtVer2 = (TextView) headerView.findViewById(R.id.txtVer2);

        // The version label gets a development marker only when the == comparison of
        // ServiceGenerator.API_URL with this literal holds. Otherwise it shows just the version
        // code from CommonUtil.
        if (ServiceGenerator.API_URL == "http://203.0.113.10:8080")
            txtVer2.setText("(개발_v " + CommonUtil.GetStrVersionCode(this) + ")");
        else
            txtVer2.setText("(v " + CommonUtil.GetStrVersionCode(this) + ")");

        tvHeader = (TextView) headerView.findViewById(R.id.tvHeader);
        // Shows the logged-in manager name from Common.LOGIN_INFO followed by an honorific suffix.
        tvHeader.setText(Common.LOGIN_INFO.getManagename() + "님");

        // The toggle links the toolbar's navigation button to the drawer. Both description strings
        // reuse app_name.
        ActionBarDrawerToggle myToggle =
                new ActionBarDrawerToggle(this,
                        myDrawerLayout,
                        toolbar,
                        R.string.app_name, // "open drawer" description
                        R.string.app_name);  // "close drawer" descript.

        // Registered as a drawer listener so the toggle follows the drawer as it opens and closes.
        myDrawerLayout.addDrawerListener(myToggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state.
        myToggle.syncState();

        // Welcome title. The toolbar menu handler and the requestWeb result restore this same
        // text.
        toolTitle.setText(Common.LOGIN_INFO.getManagename() + "님 환영합니다");

        toolbar.inflateMenu(R.menu.actionbar_actions);

        // Set after syncState, so this drawable takes the place of the indicator the toggle puts
        // on the toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_menu_black);

        myFragmentManager = getSupportFragmentManager();
        // This field transaction is used only for the first fragment below. Later screens begin a
        // fresh transaction each time, because a transaction can be committed only once.
        myFragmentTransaction = myFragmentManager.beginTransaction();

        // Filtering runs before the first fragment is shown, so the drawer already matches the
        // user's level when it is first opened.
        addMenuItemInNavMenuDrawer(Common.MANAGE_LV);

        MainMenuFragment mainMenuFragment = new MainMenuFragment();
        // The first content is always MainMenuFragment, placed without a tag.
        myFragmentTransaction.replace(R.id.containerView, mainMenuFragment).commit();

        // Any toolbar action item, whatever its id, returns to MainMenuFragment with view page 12
        // and restores the welcome title.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                Fragment fragment = null;
                // A local transaction that shadows the field, since the field transaction was
                // already committed in onCreate.
                FragmentTransaction myFragmentTransaction = myFragmentManager.beginTransaction();
                fragment = new MainMenuFragment();
                ((MainMenuFragment) fragment).setViewPage(12);

                toolTitle.setText(Common.LOGIN_INFO.getManagename() + "님 환영합니다");
                myFragmentTransaction.replace(R.id.containerView, fragment).commit();
                // Returning false reports the click as not consumed. The fragment swap above has
                // already happened either way.
                return false;
            }
        });

        myNavigationView.setNavigationItemSelectedListener(

                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The drawer is closed before the switch, so the new fragment appears with
                        // the drawer shut.
                        myDrawerLayout.closeDrawers();
                        menuItem.setCheckable(true);
                        // The checked state is set explicitly from the item id, so the drawer
                        // highlights the chosen entry.
                        myNavigationView.setCheckedItem(menuItem.getItemId());
                        int id = menuItem.getItemId();
                        // Page argument 0 is passed for every drawer selection. The menu id alone
                        // selects the screen.
                        showMainFragmentPage(id, 0);

                        return false;
                    }
                });

        myDrawerLayout.addDrawerListener(
                new DrawerLayout.SimpleDrawerListener() {
                    @Override
                    public void onDrawerStateChanged(int newState) {
                        if (newState == DrawerLayout.STATE_SETTLING) {
                            myDrawerLayout.isDrawerOpen(GravityCompat.START);
                        }
                    }
                }
        );


    }

    /**
     * Shows or hides drawer entries by management level. Level "3" hides the most entries, "2"
     * hides the work mark and price entries and shows total sales and the shared schedule, and "1"
     * and "0" show all of them. With any other value, the entries handled inside these branches
     * keep the visibility defined in the menu resource. MANAGE_LV must be non-null because equals
     * is called on it.
     */
    private void addMenuItemInNavMenuDrawer(String MANAGE_LV) {
        // Re-fetches the NavigationView so this method works from the activity layout alone.
        myNavigationView = (NavigationView) findViewById(R.id.nav_drawer);
        Menu navMenu = myNavigationView.getMenu();

        // findItem returns null when an id is absent. Each group item and sub-item here must exist
        // in the menu resource, or the later calls throw.
        MenuItem sales = navMenu.findItem(R.id.itemSales);
        MenuItem customer = navMenu.findItem(R.id.itemCustomer);
        MenuItem bond = navMenu.findItem(R.id.itemBond);
        MenuItem stock = navMenu.findItem(R.id.itemStock);
        MenuItem schedule = navMenu.findItem(R.id.itemSchedule);
        MenuItem group = navMenu.findItem(R.id.itemGroup);

        // Sub-entries are looked up through each group item's sub-menu, not through navMenu.
        Menu salesMenu = sales.getSubMenu();

        MenuItem salesWorkMarkMenu = salesMenu.findItem(R.id.totalworkmark);
        MenuItem salesTotalPerformMenu = salesMenu.findItem(R.id.totalsalesanalysis);
        MenuItem buyAnalMenu = salesMenu.findItem(R.id.purchaseanalysis);
        MenuItem salesDirectViewMenu = salesMenu.findItem(R.id.salesdirectorview);
        MenuItem buyDirectViewMenu = salesMenu.findItem(R.id.creditdirectorview);
        MenuItem salesBondAnalMenu = salesMenu.findItem(R.id.salesanalysisbond);
        MenuItem salesPriceMenu = salesMenu.findItem(R.id.goodsprice);

        MenuItem bizManage = customer.getSubMenu().findItem(R.id.bizmanage);

        Menu bondMenu = bond.getSubMenu();

        MenuItem salesBondManage = bondMenu.findItem(R.id.salesbondmanage);
        MenuItem rentalManage = bondMenu.findItem(R.id.rentalmanage);

        Menu inventoryMenu = stock.getSubMenu();

        MenuItem stockMenu = inventoryMenu.findItem(R.id.liquorinventory);
        MenuItem buyStockMenu = inventoryMenu.findItem(R.id.creditgoodsinventory);
        MenuItem warehouseMenu = inventoryMenu.findItem(R.id.warehousecomparepc);
        MenuItem emptyBottleMenu = inventoryMenu.findItem(R.id.emprybottleinventory);

        Menu scheduleMenu = schedule.getSubMenu();

        MenuItem mySchedule = scheduleMenu.findItem(R.id.myschedule);
        MenuItem ourSchedule = scheduleMenu.findItem(R.id.ourschedule);

        Menu groupMenu = group.getSubMenu();

        MenuItem groupDoc1 = groupMenu.findItem(R.id.groupDoc1);
        MenuItem groupDoc2 = groupMenu.findItem(R.id.groupDoc2);
        MenuItem groupDoc3 = groupMenu.findItem(R.id.groupDoc3);

        // Menu visibility depends on the user's management level
        if (MANAGE_LV.equals("3")) {
            // Level "3": hides work mark, total sales, purchase analysis, purchase ledger, price,
            // the four inventory entries and the shared schedule. Purchase analysis, purchase
            // ledger and the inventory entries are untouched in the "2" branch.
            salesWorkMarkMenu.setVisible(false);
            salesTotalPerformMenu.setVisible(false);
            buyAnalMenu.setVisible(false);
            buyDirectViewMenu.setVisible(false);
            salesPriceMenu.setVisible(false);
            stockMenu.setVisible(false);
            buyStockMenu.setVisible(false);
            warehouseMenu.setVisible(false);
            emptyBottleMenu.setVisible(false);
            ourSchedule.setVisible(false);
        } else if (MANAGE_LV.equals("2")) {
            // Level "2" sets only four entries. The purchase and inventory entries keep whatever
            // visibility the menu resource gives them.
            salesWorkMarkMenu.setVisible(false);
            salesTotalPerformMenu.setVisible(true);
            salesPriceMenu.setVisible(false);
            ourSchedule.setVisible(true);
        } else if (MANAGE_LV.equals("1")) {
            // Level "1" makes all ten level-dependent entries visible, the same as level "0"
            // below.
            salesWorkMarkMenu.setVisible(true);
            salesTotalPerformMenu.setVisible(true);
            buyAnalMenu.setVisible(true);
            buyDirectViewMenu.setVisible(true);
            salesPriceMenu.setVisible(true);
            stockMenu.setVisible(true);
            buyStockMenu.setVisible(true);
            warehouseMenu.setVisible(true);
            emptyBottleMenu.setVisible(true);
            ourSchedule.setVisible(true);
        } else if (MANAGE_LV.equals("0")) {
            salesWorkMarkMenu.setVisible(true);
            salesTotalPerformMenu.setVisible(true);
            buyAnalMenu.setVisible(true);
            buyDirectViewMenu.setVisible(true);
            salesPriceMenu.setVisible(true);
            stockMenu.setVisible(true);
            buyStockMenu.setVisible(true);
            warehouseMenu.setVisible(true);
            emptyBottleMenu.setVisible(true);
            ourSchedule.setVisible(true);
        }
        // These entries are visible for every level, including values matched by no branch above.
        salesDirectViewMenu.setVisible(true);
        salesBondAnalMenu.setVisible(true);
        bizManage.setVisible(true);
        salesBondManage.setVisible(true);
        rentalManage.setVisible(true);
        mySchedule.setVisible(true);

        groupDoc1.setVisible(true);
        groupDoc2.setVisible(true);
        groupDoc3.setVisible(true);

        // Redraws the navigation view after the visibility changes.
        myNavigationView.invalidate();
    }

    /**
     * Dispatches a drawer menu id to a screen. Each branch sets the toolbar title, builds the
     * fragment, sets its view page and replaces containerView with the fragment under its class
     * TAG. For example, R.id.purchaseanalysis gives SalesFragment with page 2. An id matched by no
     * case begins a transaction that is never committed, so the screen stays as it is.
     */
    private void showMainFragmentPage(int id, int page) {

        Fragment fragment = null;
        // Each call begins a new transaction, because only one commit is allowed per transaction.
        FragmentTransaction myFragmentTransaction = myFragmentManager.beginTransaction();

        switch (id) {

            case R.id.totalworkmark://종합일계표
                toolTitle.setText("종합일계표");
                fragment = new MainFragment();
                // Fragments are added with their TAG, so onActivityResult can later find a
                // PaperFragment through findFragmentByTag.
                myFragmentTransaction.replace(R.id.containerView, fragment, MainFragment.TAG).commit();
                break;
            case R.id.totalsalesanalysis://영업집계 분석표
                toolTitle.setText("영업집계 분석표");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(1);
                // SalesFragment serves several screens. The view page number (1, 6, 7, 8, 9, 10,
                // 11) selects the screen: here 1 for total sales analysis.
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.purchaseanalysis://매입집계 분석표
                toolTitle.setText("매입집계 분석표");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(2);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.salesdirectorview://매출처 원장조회
                toolTitle.setText("매출처 원장조회");
                fragment = new DirectorFragment();
                ((DirectorFragment) fragment).setViewPage(3);
                myFragmentTransaction.replace(R.id.containerView, fragment, DirectorFragment.TAG).commit();
                break;
            case R.id.creditdirectorview://매입처 원장조회
                toolTitle.setText("매입처 원장조회");
                fragment = new DirectorFragment();
                ((DirectorFragment) fragment).setViewPage(4);
                myFragmentTransaction.replace(R.id.containerView, fragment, DirectorFragment.TAG).commit();
                break;
            case R.id.salesanalysisbond://매출처별 채권분석
                toolTitle.setText("매출처별 채권분석");
                fragment = new DirectorFragment();
                ((DirectorFragment) fragment).setViewPage(5);
                myFragmentTransaction.replace(R.id.containerView, fragment, DirectorFragment.TAG).commit();
                break;
            case R.id.salesbondmanage://매출처 채권관리
                toolTitle.setText("매출처 채권관리");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(6);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.goodsprice://상품단가정보
                toolTitle.setText("상품단가정보");
                fragment = new ProductPriceFragment();
                ((ProductPriceFragment) fragment).setViewPage(6);
                myFragmentTransaction.replace(R.id.containerView, fragment, ProductPriceFragment.TAG).commit();
                break;
            case R.id.rentalmanage://매출처별 대여금현황
                toolTitle.setText("매출처별 대여금현황");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(7);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.liquorinventory: //재고현황
                toolTitle.setText("재고현황");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(8);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.creditgoodsinventory://매입처별 상품재고
                toolTitle.setText("매입처별 상품재고");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(9);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.warehousecomparepc://창고대비 전산재고
                toolTitle.setText("창고대비 전산재고");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(10);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.emprybottleinventory://공병재고
                toolTitle.setText("공병재고");
                fragment = new SalesFragment();
                ((SalesFragment) fragment).setViewPage(11);
                myFragmentTransaction.replace(R.id.containerView, fragment, SalesFragment.TAG).commit();
                break;
            case R.id.myschedule://일정관리
                toolTitle.setText("내 일정관리");
                fragment = new DailyFragment();
                ((DailyFragment) fragment).setViewPage("S");
                myFragmentTransaction.replace(R.id.containerView, fragment, DailyFragment.TAG).commit();
                break;
            case R.id.ourschedule://공용일정관리
                toolTitle.setText("공용일정관리");
                fragment = new DailyFragment();
                ((DailyFragment) fragment).setViewPage("O");
                myFragmentTransaction.replace(R.id.containerView, fragment, DailyFragment.TAG).commit();
                break;
            case R.id.bizmanage://업소정보관리
                toolTitle.setText("업소정보관리");
                fragment = new ShopListFragment();
                myFragmentTransaction.replace(R.id.containerView, fragment, ShopListFragment.TAG).commit();
                break;
            case R.id.groupDoc1: //기안서
                toolTitle.setText("기안서");
                fragment = new PaperFragment();
                ((PaperFragment) fragment).setViewPage(1);
                myFragmentTransaction.replace(R.id.containerView, fragment, PaperFragment.TAG).commit();
                break;
            case R.id.groupDoc2: //일지
                toolTitle.setText("일지");
                fragment = new PaperFragment();
                ((PaperFragment) fragment).setViewPage(4);
                myFragmentTransaction.replace(R.id.containerView, fragment, PaperFragment.TAG).commit();
                break;
            case R.id.groupDoc3: //차량관리
                toolTitle.setText("차량주유관리");
                fragment = new ControlCarFragment();
                ((ControlCarFragment) fragment).setViewPage(15);
                myFragmentTransaction.replace(R.id.containerView, fragment, ControlCarFragment.TAG).commit();
                break;
            case R.id.groupPrivacyPolicy: //개인정보보호정책
                toolTitle.setText("개인정보보호정책");
                // Privacy policy opens WebActivity instead of a fragment. When it returns with
                // requestWeb, onActivityResult resets the title changed here.
                startActivityForResult(new Intent(this, WebActivity.class), bizManageDataActivity.requestWeb);
                break;
            case R.id.nav_item_logout:
                // Logout asks for confirmation first and does not replace the fragment.
                confirmLogout();
                break;
        }

    }

    /**
     * Confirmation dialog for logout. Confirming finishes this activity, cancelling or tapping
     * outside just dismisses the dialog.
     */
    private void confirmLogout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setTitle("로그아웃 하시겠습니까?");
        builder.setMessage("로그아웃");
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish closes only this activity. Nothing else is cleared here.
                finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Runs for every returning request. A visible PaperFragment is refreshed first, whatever the
     * request code. Then the requestWeb and requestMain codes are handled independently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The lookup uses the tag that showMainFragmentPage and the requestGroup branch attach. A
        // PaperFragment added without this tag would not be found.
        PaperFragment pFragment = (PaperFragment) getSupportFragmentManager().findFragmentByTag(PaperFragment.TAG);

        // Only a PaperFragment currently visible reloads its data. A hidden one or none does
        // nothing.
        if (pFragment != null && pFragment.isVisible()) {
            pFragment.goSearchData();

        }

        // Returning from the privacy page restores the welcome title that showMainFragmentPage
        // replaced.
        if (requestCode == bizManageDataActivity.requestWeb) {
            toolTitle.setText(Common.LOGIN_INFO.getManagename() + "님 환영합니다");
        }

        // For requestMain, the result code chooses the screen: requestCustomer, requestGroup or
        // requestSales. Any other result code leaves this transaction uncommitted, so the content
        // is unchanged.
        if (requestCode == requestMain) {//다른놈 넘어온거

            FragmentTransaction myFragmentTransaction = myFragmentManager.beginTransaction();

            // Customer result: shows CustomerFragment with view page 12, under its TAG.
            if (resultCode == bizManageDataActivity.requestCustomer) {
                CustomerFragment customerFragment = new CustomerFragment();
                customerFragment.setViewPage(12);
                myFragmentTransaction.replace(R.id.containerView, customerFragment, CustomerFragment.TAG).commit();
            } else if (resultCode == bizManageDataActivity.requestGroup) {

                // data must be non-null here, because getStringExtra is called on it. A missing
                // "custname" extra yields null, which is stored in the arguments as is.
                String searchCustName = data.getStringExtra("custname");

                // The customer name goes to paperFragment as its arguments, as in the requestSales
                // branch.
                Bundle args = new Bundle();
                args.putString("custname", searchCustName);

                // Same page 1 as the drawer's groupDoc1 entry, with the customer name added as an
                // argument.
                PaperFragment paperFragment = new PaperFragment();
                paperFragment.setViewPage(1);
                paperFragment.setArguments(args);

                myFragmentTransaction.replace(R.id.containerView, paperFragment, PaperFragment.TAG).commit();

            } else if (resultCode == bizManageDataActivity.requestSales) {

                // Same non-null requirement on data as in the requestGroup branch.
                String searchCustName = data.getStringExtra("custname");

                Bundle args = new Bundle();
                args.putString("custname", searchCustName);

                Fragment fragment = null;
                fragment = new DirectorFragment();
                ((DirectorFragment) fragment).setViewPage(3);
                fragment.setArguments(args);

                // Same screen as the drawer's salesdirectorview entry (DirectorFragment page 3),
                // plus the customer name as an argument.
                myFragmentTransaction.replace(R.id.containerView, fragment, DirectorFragment.TAG).commit();

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // _selectCal is a static field, so it outlives this activity. Resetting it here means the
        // next MainActivity starts with it false.
        CalendarUtil._selectCal = false;
    }

    /**
     * The first press shows the exit message, records the time and toggles the drawer. A second
     * press within 800 ms exits through the default handling.
     */
    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms sets backTime to 10000. A press at 10500 gives 500 < 800
        // and exits. A press at 11000 gives 1000, which is not below 800, so the message shows
        // again.
        if (System.currentTimeMillis() - backTime < 800) {
            super.onBackPressed();
            return;
        }

        // The time is updated only on presses that do not exit, so each non-exiting press restarts
        // the 800 ms window.
        showToastMessage(getString(R.string.app_end_message));
        backTime = System.currentTimeMillis();


        // After the message, the back press also toggles the drawer: it closes the drawer if open
        // and opens it otherwise.
        if (myDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            myDrawerLayout.closeDrawers();
        } else {
            // The drawer is opened from the left edge (Gravity.LEFT), while the open check above
            // uses GravityCompat.START.
            myDrawerLayout.openDrawer(Gravity.LEFT);
        }


    }
}
