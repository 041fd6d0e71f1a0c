/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each method maps to one POST, fills
 * the URL placeholders from its @Path arguments and appends every entry of its TR map as a query
 * parameter. Each returns Call<ResponseBody>, so callers get the raw body and parse it themselves,
 * and nothing is sent until execute or enqueue is called on the returned Call. Paths that start
 * with a slash resolve from the host root and drop any path in the base URL; the ones without a
 * slash resolve relative to it. Several names are overloaded, and the shorter form selects the URL
 * with fewer segments.
 */
package com.obraro.networks.event;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface RequestService {
    /**
     * Multipart upload: each partMap entry becomes a part named by its key, and the parts in files
     * are added as they are, since MultipartBody.Part already carries its own name and headers.
     */
    @Multipart
    @POST("app/sample/sendFile.do")
    Call<ResponseBody> uploadFileWithPartMap(
            @PartMap Map<String, RequestBody> partMap,
            @Part
            List<MultipartBody.Part> files);

    /**
     * Relative path, so it is appended to the base URL's path rather than to the host root.
     */
    @POST("app/sample/gongji.do")
    Call<ResponseBody> gongji(@QueryMap Map<String,String> TR);

    /**
     * Placeholder values are URL-encoded before substitution, and a null path value makes Retrofit
     * throw when the request is built.
     */
    @POST("/smartView2/auth/{phoneNo}/privacyAgree")
    Call<ResponseBody> privacyAgree(@Path(value="phoneNo") String phoneNo,@QueryMap Map<String,String> TR);

    /**
     * Both the phone number and the app version travel as URL segments rather than in the query
     * map.
     */
    @POST("/smartView2/auth/app/{phoneNo}/{appVer}")
    Call<ResponseBody> authNewLogin(@Path(value="phoneNo") String phoneNo, @Path(value="appVer") String appVer, @QueryMap Map<String,String> TR);

    @POST("/smartView2/bizManage/{sellercd}/{empcd}/{condi}")
    Call<ResponseBody> getBizManage(@Path(value="sellercd") String sellercd,@Path(value="empcd") String empcd,@Path(value="condi") String condi,@QueryMap Map<String,String> TR);

    @POST("/smartView2/bizManageData/{sellercd}/{empcd}/{custid}")
    Call<ResponseBody> getBizManageData(@Path(value="sellercd") String sellercd,@Path(value="empcd") String empcd,@Path(value="custid") String custid,@QueryMap Map<String,String> TR);

    /**
     * Same three segments as getBizManageData, but under the Admin path; the Update variant below
     * has the same shape.
     */
    @POST("/smartView2/bizManageDataAdmin/{sellerCd}/{empCd}/{custId}")
    Call<ResponseBody> getbizManageDataAdmin(@Path(value="sellerCd") String sellerCd,@Path(value="empCd") String empCd,@Path(value="custId") String custId,@QueryMap Map<String,String> TR);

    @POST("/smartView2/bizManageDataAdminUpdate/{sellerCd}/{empCd}/{custId}")
    Call<ResponseBody> getbizManageDataAdminUpdate(@Path(value="sellerCd") String sellerCd,@Path(value="empCd") String empCd,@Path(value="custId") String custId,@QueryMap Map<String,String> TR);

    /**
     * Adds a fourth status segment to the bizManageUpdate path.
     */
    @POST("/smartView2/bizManageUpdate/{sellercd}/{empcd}/{custid}/{status}")
    Call<ResponseBody> getBizManageUpdate(@Path(value="sellercd") String sellercd,@Path(value="empcd") String empcd,@Path(value="custid") String custid,@Path(value="status") String status, @QueryMap Map<String,String> TR);

    @POST("/smartView2/warehouseCompare/{sellercd}")
    Call<ResponseBody> warehouseCompare(@Path(value="sellercd") String sellercd,@QueryMap Map<String,String> TR);

    /**
     * Despite its name, this targets the two-segment form of the sales search path; getSalesSearch
     * calls the one-segment form.
     */
    @POST("/smartView2/search/sales/{sellercd}/{custid}")
    Call<ResponseBody> getGroupDocDetailList(@Path(value="sellercd") String sellercd,@Path(value="custid") String custid,@QueryMap Map<String,String> TR);

    /**
     * The Java parameter is named sellerCd, but it fills the sellercd placeholder; only the
     * annotation value has to match the URL.
     */
    @POST("/smartView2/groupDocList/{sellercd}/{empcd}/{type}")
    Call<ResponseBody> getGroupDocList(@Path(value="sellercd") String sellerCd,@Path(value="empcd") String empcd,@Path(value="type") String type,@QueryMap Map<String,String> TR);

    @POST("/smartView2/groupDocSignLine/{sellerCd}/{empCd}")
    Call<ResponseBody> getGroupDocSignLine(@Path(value="sellerCd") String sellerCd,@Path(value="empCd") String empCd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/groupDocStatusChange/{paperNo}/{empCd}/{status}")
    Call<ResponseBody> getGroupDocStatusChange(@Path(value="paperNo") String paperNo, @Path(value="empCd") String empCd,@Path(value="status") String status,@Body String body, @QueryMap Map<String,String> TR);

    @POST("/smartView2/groupDocView/{paperNo}")
    Call<ResponseBody> getGroupDocView(@Path(value="paperNo") String paperNo, @QueryMap Map<String,String> TR);

    /**
     * The same body rule applies here: the String body goes through the registered converter,
     * while type and status are carried in the URL.
     */
    @POST("/smartView2/groupDocWrite/{sellerCd}/{empCd}/{type}/{status}")
    Call<ResponseBody> getGroupDocWrite(@Path(value="sellerCd") String sellerCd,@Path(value="empCd") String empCd,@Path(value="type") String type,@Path(value="status") String status,@Body String body, @QueryMap Map<String,String> TR);

    @POST("/smartView2/search/purchase/{sellercd}")
    Call<ResponseBody> getPurchaseSearch(@Path(value="sellercd") String sellercd,@QueryMap Map<String,String> TR);

    @POST("/smartView2/regSchedule/{workdate}/{sellercd}/{empcd}/{type}")
    Call<ResponseBody> getRegSchedule(@Path(value="workdate") String workdate,@Path("sellercd") String sellerCd,@Path(value="empcd") String empcd,@Path(value="type") String type, @QueryMap Map<String,String> TR);

    /**
     * Same date, seller and employee segments as getRegSchedule, with the type segment replaced by
     * an item index.
     */
    @POST("/smartView2/delSchedule/{workdate}/{sellercd}/{empcd}/{idx}")
    Call<ResponseBody> getDelSchedule(@Path(value="workdate") String workdate, @Path(value="sellercd")String sellerCd, @Path(value="empcd") String empcd, @Path(value="idx") String idx, @QueryMap Map<String,String> TR);

    @POST("/smartView2/rentalManage/{sellercd}/{custid}")
    Call<ResponseBody>getRentalManage(@Path(value="sellercd") String sellerCd, @Path(value="custid") String custid, @QueryMap Map<String,String> TR);

    /**
     * Overload without custid that hits the one-segment rentalManage path; the salesBondmanage,
     * emptyBottleInventory and salesAnalysisBond pairs follow the same pattern.
     */
    @POST("/smartView2/rentalManage/{sellercd}")
    Call<ResponseBody>getRentalManage(@Path(value="sellercd") String sellerCd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesBondmanage/{sellercd}/{custid}")
    Call<ResponseBody> getSalesBondmanage(@Path(value="sellercd") String sellercd, @Path(value="custid") String custid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesBondmanage/{sellercd}")
    Call<ResponseBody> getSalesBondmanage(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/search/sales/{sellercd}")
    Call<ResponseBody> getSalesSearch(@Path(value="sellercd") String sellerCd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/todayWork/{sellercd}")
    Call<ResponseBody> getSchedule(@Path(value="sellercd") String sellerCd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/scheduleList/{workdate}/{sellercd}/{empcd}/{type}")
    Call<ResponseBody>getScheduleList(@Path(value="workdate") String workdate, @Path(value="sellercd") String sellerCd, @Path(value="empcd") String empcd, @Path(value="type") String type, @QueryMap Map<String,String> TR);

    /**
     * Another relative path, resolved against the base URL.
     */
    @POST("app/site/selectDogamLatLngList.json")
    Call<ResponseBody> mapdata(@QueryMap Map<String,String> TR);

    @POST("/smartView2/emptyBottleInventory/{sellercd}/{prodid}")
    Call<ResponseBody> empryBottleInventory(@Path(value="sellercd") String sellercd, @Path(value="prodid") String prodid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/emptyBottleInventory/{sellercd}")
    Call<ResponseBody> empryBottleInventory(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/liquorInventory/{sellercd}/{prodid}")
    Call<ResponseBody> liquorInventory(@Path(value="sellercd") String sellercd, @Path(value="prodid") String prodid, @QueryMap Map<String,String> TR);

    /**
     * Named liquorInventory1 instead of overloading liquorInventory, although it differs only by
     * the missing prodid segment.
     */
    @POST("/smartView2/liquorInventory/{sellercd}")
    Call<ResponseBody> liquorInventory1(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    /**
     * creditGoodsInventory has three forms: seller only, seller with product type (this one, named
     * creditGoodsInventory2), and seller with type and maker.
     */
    @POST("/smartView2/creditGoodsInventory/{sellercd}/{prodtype}")
    Call<ResponseBody> creditGoodsInventory2(@Path(value="sellercd") String sellercd, @Path(value="prodtype") String prodtype, @QueryMap Map<String,String> TR);

    @POST("/smartView2/creditGoodsInventory/{sellercd}/{prodtype}/{makerid}")
    Call<ResponseBody> creditGoodsInventory(@Path(value="sellercd") String sellercd, @Path(value="prodtype") String prodtype, @Path(value="makerid") String makerid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/creditGoodsInventory/{sellercd}")
    Call<ResponseBody> creditGoodsInventory(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/creditDirectorView/{sellercd}/{makerid}/{workmonth}")
    Call<ResponseBody> creditDirectorView(@Path(value="sellercd") String sellercd, @Path(value="makerid") String makerid, @Path(value="workmonth") String workmonth, @QueryMap Map<String,String> TR);

    /**
     * The shorter forms of creditDirectorView and salesDirectorView leave the workmonth segment
     * out of the URL.
     */
    @POST("/smartView2/creditDirectorView/{sellercd}/{makerid}")
    Call<ResponseBody> creditDirectorView(@Path(value="sellercd") String sellercd, @Path(value="makerid") String makerid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesDirectorView/{sellercd}/{custid}/{workmonth}")
    Call<ResponseBody> salesDirectorView(@Path(value="sellercd") String sellercd, @Path(value="custid") String custid, @Path(value="workmonth") String workmonth, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesDirectorView/{sellercd}/{custid}")
    Call<ResponseBody> salesDirectorView(@Path(value="sellercd") String sellercd, @Path(value="custid") String custid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesAnalysisBond/{sellercd}/{custid}")
    Call<ResponseBody> salesAnalysisBond(@Path(value="sellercd") String sellercd, @Path(value="custid") String custid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/salesAnalysisBond/{sellercd}")
    Call<ResponseBody> salesAnalysisBond(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/purchaseAnalysis/{sellercd}/{makerid}")
    Call<ResponseBody> purchaseAnalysis(@Path(value="sellercd") String sellercd, @Path(value="makerid") String makerid, @QueryMap Map<String,String> TR);

    /**
     * The search form puts a fixed search segment before the seller code, unlike the makerid form
     * above; totalSalesAnalysisSearch follows the same layout.
     */
    @POST("/smartView2/purchaseAnalysis/search/{sellercd}")
    Call<ResponseBody> purchaseAnalysisSearch(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/totalSalesAnalysis/{sellercd}/{empid}")
    Call<ResponseBody> totalSalesAnalysis(@Path(value="sellercd") String sellercd, @Path(value="empid") String empid, @QueryMap Map<String,String> TR);

    @POST("/smartView2/totalSalesAnalysis/search/{sellercd}")
    Call<ResponseBody> totalSalesAnalysisSearch(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/totalWorkMark/{sellercd}")
    Call<ResponseBody> totalWorkMark(@Path(value="sellercd") String sellercd, @QueryMap Map<String,String> TR);

    /**
     * The three oilManage calls differ by their select, regist and update segments, and only
     * update has no date segment.
     */
    @POST("/smartView2/oilManage/select/{workdate}/{sellercd}/{empCd}")
    Call<ResponseBody> oilManage(@Path(value="workdate") String workdate, @Path(value="sellercd") String sellercd, @Path(value="empCd") String empcd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/oilManage/regist/{oilDate}/{sellercd}/{empCd}")
    Call<ResponseBody> oilManageCreate(@Path(value="oilDate") String oilDate, @Path(value="sellercd") String sellercd, @Path(value="empCd") String empcd, @QueryMap Map<String,String> TR);

    @POST("/smartView2/oilManage/update/{sellercd}/{empCd}")
    Call<ResponseBody> oilManageUpdate(@Path(value="sellercd") String sellercd, @Path(value="empCd") String empcd, @QueryMap Map<String,String> TR);

    /**
     * Relative like the upload endpoint, with all its data sent in the TR query map.
     */
    @POST("/Gayo/list")
    Call<ResponseBody> serverUserkeyRegidit(@QueryMap Map<String,String> TR);
}
