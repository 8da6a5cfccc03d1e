/*
 * Declares the Retrofit service for the CN consumer endpoints. Every call is a form-encoded POST
 * that carries the app key in a "sender" header. Most calls also carry a "token" header. Two paths
 * are fixed relative to the base URL, and three take their full URL per call through @Url. Each
 * method returns an unexecuted Call, which the caller must enqueue or execute.
 */
package app.api;

import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.ProductInfo;
import com.torlevia.cmarc.model.RepoLog;
import com.torlevia.cmarc.model.Repo_DistributionArray;
import com.torlevia.cmarc.model.Repo_IntlHistories;
import com.torlevia.cmarc.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ConsumerApiCN {

    @FormUrlEncoded
    @POST
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
	Call<RepoLog> uploadVerificationLogCN(
		@Url String url,
		@Header("sender") String appkey,
		@Field("isSuccess") int isSuccess, // int, 验证成功
		@Field("osType") String osType, // String, 操作系统类型
		@Field("osVersion") String osVersion, // String, 操作系统版本
		@Field("manufacture") String manufacture, // String, 厂商信息
		@Field("device") String device, // String, 设备标识
		@Field("appUserId") int userId, // int, AppUserId
		@Field("latitude") String latitute, // String, 纬度
		@Field("longitude") String longitude, // String, 经度
		@Field("province") String province, // String, 标印地（省/直辖市）
		@Field("city") String standingCity, // String, 标印地 市
		@Field("district") String zone, // String, 标印地（区/县）
		@Field("fullAddress") String address, // String, 详细地址
		@Field("sequence") long seq, // long
		@Field("countryCode") String countryCode,//String, 国家代码
		@Field("locationCd") String locationCd, //String, 全球地区代码.
		@Field("wechatId") String wechatId, //String, 微信号
		@Field("gender") User.Gender gender,
		@Field("birthDt") Integer birthDt);

    /**
     * Fixed path with no token header; the whole payload goes in the single "log" field as one
     * string.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/multipleLogCN/")
    Call<BaseResponse> uploadLogCN(
        @Header("sender") String sender,
        @Field("countryCode") String countryCode,
        @Field("log") String userRelationships);

    /**
     * The token header is needed here. currentDate is sent as a plain string, so its format is up
     * to the caller.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/recentDetectionListCN/")
    Call<Repo_IntlHistories> getRecentHistoriesCN(
        @Header("sender") String sender, @Header("token") String token, @Field("countryCode") String countryCode,
        @Field("appUserId") int appUserId,//int, 用户ID
        @Field("currentDate") String date//기준일
    );

	/**
	 * The endpoint URL comes from the caller; the issueNum argument is sent under the form name
	 * "sequence".
	 */
	@FormUrlEncoded
	@Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
	@POST
	Call<Repo_DistributionArray> getDistributionListCN(@Url String url,
													@Header("sender") String sender, @Header("token") String token, @Field("appUserId") int userId, @Field("countryCode") String countryCode,
													@Field("sequence") long issueNum
	);

	/**
	 * Returns product details for one serial "sequence". It needs the same sender and token
	 * headers as the history call.
	 */
	@FormUrlEncoded
	@Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
	@POST
	Call<ProductInfo> getProductDetailCN(@Url String url,
									  @Header("sender") String appkey,
									  @Header("token") String token,
									  @Field("appUserId") int userId, // int, 사용자아이디
									  @Field("countryCode") String countryCode, // String, 국가코드
									  @Field("sequence") long seq, // long, 시리얼번호
									  @Field("authCd") User.AUTH auth //없으면 안 보냄
	);
}
