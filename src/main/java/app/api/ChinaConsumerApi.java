/*
 * Declares a Retrofit service whose calls post URL-encoded form data for the country-specific
 * consumer flows: uploading a batch of verification logs, fetching recent detection history, the
 * distribution list, product detail and a single verification log upload. Each method only builds
 * a Call, and nothing reaches the network until the caller runs execute or enqueue on it. The
 * response body is turned into the declared model type by whatever converter the Retrofit instance
 * was built with. Every call sends a sender header, and the history, distribution and product
 * calls also pass a token header together with appUserId and countryCode form fields.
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

public interface ChinaConsumerApi {

    /**
     * 서버에 다수의 검증이력 로그 업로드
     *
     * @param sender      전송유닛 식별자
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/multipleLogCN/")
    Call<BaseResponse> uploadMultipleLogCn(@Header("sender") String sender,
                                           @Field(value = "countryCode") String countryCode,
                                           @Field(value = "log") String logList);

    /**
     * 최근 검증 이력 리스트 요청
     *
     * @param sender      전송유닛 식별자
     * @param token       토큰
     * @param appUserId   appUserId
     * @param currentDate 이력을 가져오기 위한 기준시점
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/recentDetectionListCN/")
    Call<Repo_IntlHistories> getRecentDetectionListCn(@Header("sender") String sender, @Header("token") String token,
                                                      @Field(value = "countryCode") String countryCode,
                                                      @Field(value = "appUserId") int appUserId,
                                                      @Field(value = "currentDate") String currentDate);

    /**
     * 유통이력 데이터 요청
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST
    Call<Repo_DistributionArray> getDistributionListCn(@Url String sync, @Header("sender") String sender, @Header("token") String token,
                                                       @Field(value = "appUserId") int appUserId,
                                                       @Field(value = "countryCode") String countryCode,
                                                       @Field(value = "sequence") long sequenceNumber);



    /**
     * 제품 상세정보 데이터 요청
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST
    Call<ProductInfo> getProductInfoCn(@Url String sync,
                                       @Header("sender") String sender, @Header("token") String token,
                                       @Field(value = "appUserId") int appUserId,
                                       @Field(value = "countryCode") String countryCode,
                                       @Field(value = "sequence") long sequence,
                                       @Field(value = "authCd") User.AUTH authCd);

    /**
     * 검증 이력 업로드 (요청 URL 지정)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST
    Call<RepoLog> uploadVerificationLogCn(@Url String sync,
                                          @Header("sender") String sender,
                                          @Field(value = "isSuccess") int isSuccess,
                                          @Field(value = "osType") String osType,
                                          @Field(value = "osVersion") String osVersion,
                                          @Field(value = "manufacture") String manufacture,
                                          @Field(value = "device") String device,
                                          @Field(value = "appUserId") int appUserId,
                                          @Field(value = "latitude") String latitude,
                                          @Field(value = "longitude") String longitude,
                                          @Field(value = "province") String province,
                                          @Field(value = "city") String city,
                                          @Field(value = "district") String district,
                                          @Field(value = "fullAddress") String fullAddress,
                                          @Field(value = "sequence") long sequence,
                                          @Field(value = "countryCode") String countryCode,
                                          @Field(value = "locationCd") String locationCode,
                                          @Field(value = "wechatId") String wechatId,
                                          @Field(value = "gender") User.Gender gender,
                                          @Field(value = "birthDt") Integer birthDate);
}
