/*
 * Declares the main Retrofit service for the consumer app: account calls (register, login, logout,
 * withdrawal, finding and changing the password, agreement and profile edits, token check),
 * verification history upload and failure reports, product detail and distribution lists,
 * questions, and the version check. Most methods post URL-encoded forms to fixed consumer/ paths
 * and send a sender header. The calls tied to an account also send a token header plus appUserId
 * and countryCode fields. The GET methods use relative paths outside the consumer/ prefix, so each
 * is resolved against the base URL of the Retrofit instance that created the proxy. Every method
 * returns a Call that runs only when executed or enqueued.
 */
package app.api;

import com.torlevia.cmarc.model.AppInitialInfo;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.ProductInfo;
import com.torlevia.cmarc.model.RepoLog;
import com.torlevia.cmarc.model.Repo_BarcodeProduct;
import com.torlevia.cmarc.model.Repo_DistributionArray;
import com.torlevia.cmarc.model.Repo_Histories;
import com.torlevia.cmarc.model.Repo_QuestionArray;
import com.torlevia.cmarc.model.Repo_SeqInfo;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.model.WeChatUser;
import com.torlevia.cmarc.model.WechatToken;

import retrofit2.Call;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.google.gson.JsonObject;

/**
 * registerMember and registerMemberWithLoginType post to the same consumer/registerMember/ path.
 * The second sends only the id, password, agreement flags and login type, leaving out gender,
 * birth date, image and wechatId. The User.YESNO, Gender, LOGINTYPE and AUTH values reach the
 * server through Retrofit's string conversion, by default toString, so renaming an enum constant
 * changes what is sent. Retrofit drops null String or enum arguments from the form rather than
 * sending them empty. The int and long arguments such as appUserId and sequence are always
 * present. memberLogout returns Call<Void>, so its response body is discarded.
 */
public interface ConsumerApi {




    /**
     * 서버에 다수의 검증이력 로그 업로드
     *
     * @param sender      전송유닛 식별자
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/multipleLog/")
    Call<BaseResponse> uploadMultipleLog(@Header("sender") String sender,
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
    @POST("consumer/recentDetectionList/")
    Call<Repo_Histories> getRecentDetectionList(@Header("sender") String sender, @Header("token") String token,
                                                @Field(value = "countryCode") String countryCode,
                                                @Field(value = "appUserId") int appUserId,
                                                @Field(value = "currentDate") String currentDate);

    /**
     * 회원정보 변경
     *
     * @param sender      전송유닛 식별자
     * @param token       토큰
     * @param appUserId   appUserId
     * @param gender      성별
     * @param birthDt     생년월일
     * @param img         프로필 이미지
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/modifyUserInfo/")
    Call<BaseResponse> modifyUserInfo(@Header("sender") String sender, @Header("token") String token,
                                      @Field(value = "countryCode") String countryCode,
                                      @Field(value = "appUserId") int appUserId,
                                      @Field(value = "gender") User.Gender gender,
                                      @Field(value = "birthDt") String birthDt,
                                      @Field(value = "wechatId") String wechatId,
                                      @Field(value = "img") String img);

    /**
     * 회원가입
     *
     * @param sender         전송유닛 식별자
     * @param loginPw        비밀번호
     * @param personalInfoYn 개인정보 수집 동의 (Y/N)
     * @param gender         성별
     * @param birthDt        생년월일
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/registerMember/")
    Call<User> registerMember(@Header("sender") String sender,
                              @Field(value = "countryCode") String countryCode,
                              @Field(value = "loginId") String loginId,
                              @Field(value = "loginPw") String loginPw,
                              @Field(value = "manageYn") User.YESNO manageYn,
                              @Field(value = "personalInfoYn") User.YESNO personalInfoYn,
                              @Field(value = "locationYn") User.YESNO locationYn,
                              @Field(value = "marketingYn") User.YESNO marketingYn,
                              @Field(value = "gender") User.Gender gender,
                              @Field(value = "birthDt") String birthDate,
                              @Field(value = "img") String img,
                              @Field(value = "loginTypeCd") User.LOGINTYPE loginTypeCd,
                              @Field(value = "wechatId") String wechatId);



    @GET("barcode2/query")
    Call<Repo_BarcodeProduct> getBarcodeProduct(@Query(value = "appkey") String appKey, @Query(value = "barcode") String barcode);

    /**
     * 회원정보 동의 여부 변경
     *
     * @param sender         전송유닛 식별자
     * @param token          토큰
     * @param appUserId      appUserId
     * @param personalInfoYn 개인정보 수집 동의 (Y/N)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/modifyUserAgreements/")
    Call<BaseResponse> modifyUserAgreements(@Header("sender") String sender, @Header("token") String token,
                                            @Field(value = "countryCode") String countryCode,
                                            @Field(value = "appUserId") int appUserId,
                                            @Field(value = "manageYn") User.YESNO manageYn,
                                            @Field(value = "personalInfoYn") User.YESNO personalInfoYn,
                                            @Field(value = "locationYn") User.YESNO locationYn,
                                            @Field(value = "marketingYn") User.YESNO marketingYn);

    /**
     * 회원탈퇴
     *
     * @param sender    전송유닛 식별자
     * @param token     토큰
     * @param appUserId appUserId
     * @param loginPw   비밀번호
     * @param loginTypeCd   loginTypeCd
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/withdrawMember/")
    Call<BaseResponse> withdrawMember(@Header("sender") String sender, @Header("token") String token,
                                      @Field(value = "countryCode") String countryCode,
                                      @Field(value = "appUserId") int appUserId,
                                      @Field(value = "loginPw") String loginPw,
                                      @Field(value = "loginTypeCd") User.LOGINTYPE loginTypeCd);

    /**
     * Posts the login id, password and login type as form fields and returns the server's User
     * model. The password travels in the form body, not in a header or the URL. It takes only the
     * sender header and no token or appUserId. The two register methods return the same User type,
     * so a change to that model affects signup and login together. loginTypeCd is sent through its
     * string conversion, and a null value drops the field from the form.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/memberLogin/")
    Call<User> memberLogin(@Header("sender") String sender,
                           @Field(value = "countryCode") String countryCode,
                           @Field(value = "loginId") String loginId,
                           @Field(value = "loginPw") String loginPw,
                           @Field(value = "loginTypeCd") User.LOGINTYPE loginTypeCd);

    /**
     * 최신버전 확인
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/versionCheck/")
    Call<AppInitialInfo> checkVersion(@Header("sender") String sender,
                                      @Field(value = "countryCode") String countryCode,
                                      @Field(value="osType") String osType,
                                      @Field(value="currentVersionCode") int currentVersionCode);




    /**
     * 제품 상세정보 데이터 요청
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/detailInfo/")
    Call<ProductInfo> getDetailInfo(@Header("sender") String sender, @Header("token") String token,
                                    @Field(value = "appUserId") int appUserId,
                                    @Field(value = "countryCode") String countryCode,
                                    @Field(value = "sequence") long sequence, @Field(value = "authCd") User.AUTH authCd);






    /**
     * 검증 이력 업로드
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/verificationHistory/")
    Call<RepoLog> uploadVerificationHistory(@Header("sender") String sender, @Field(value = "isSuccess") int isSuccess, @Field(value = "currentVersionCode") int currentVersionCode, @Field(value = "appUserId") int appUserId, @Field(value = "osType") String osType, @Field(value = "osVersion") String osVersion, @Field(value = "manufacture") String manufacture, @Field(value = "device") String device, @Field(value = "latitude") String latitude, @Field(value = "longitude") String longitude, @Field(value = "province") String province, @Field(value = "city") String city, @Field(value = "district") String district, @Field(value = "fullAddress") String fullAddress, @Field(value = "isQR") int isQr, @Field(value = "sequence") long sequence, @Field(value = "generation") int verificationGeneration, @Field(value = "step") int verificationStep, @Field(value = "countryCode") String countryCode, @Field(value = "locationCd") String locationCode, @Field(value = "wechatId") String wechatId);

    /**
     * 로그아웃
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/memberLogout/")
    Call<Void> memberLogout(@Header("sender") String sender,
                            @Header("token") String token,
                            @Field(value = "countryCode") String countryCode,
                            @Field(value = "appUserId") int appUserId);


    /**
     * 회원가입
     *
     * @param sender         전송유닛 식별자
     * @param countryCode     국가코드
     * @param loginPw        비밀번호
     * @param personalInfoYn 개인정보 수집 동의 (Y/N)
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/registerMember/")
    Call<User> registerMemberWithLoginType(@Header("sender") String sender,
                                           @Field(value = "countryCode") String countryCode,
                                           @Field(value = "loginId") String loginId,
                                           @Field(value = "loginPw") String loginPw,
                                           @Field(value = "manageYn") User.YESNO manageYn,
                                           @Field(value = "personalInfoYn") User.YESNO personalInfoYn,
                                           @Field(value = "locationYn") User.YESNO locationYn,
                                           @Field(value = "marketingYn") User.YESNO marketingYn,
                                           @Field(value = "loginTypeCd") User.LOGINTYPE loginTypeCd);


    /**
     * 비밀번호 찾기
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/findPwd/")
    Call<BaseResponse> findPassword(@Header("sender") String sender,
                                    @Field(value = "countryCode") String countryCode,
                                    @Field(value = "loginId") String loginId);






    /**
     * WeChat Token
     */
    @FormUrlEncoded
    @POST("consumer/wechatAuth/")
    Call<WechatToken> getWechatToken(@Header("sender") String sender,
                                              @Field(value = "code") String code);






    /**
     * 유통이력 리스트 요청
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/physicalDistributionList/")
    Call<Repo_DistributionArray> getPhysicalDistributionList(@Header("sender") String sender, @Header("token") String token,
                                                             @Field(value = "appUserId") int appUserId,
                                                             @Field(value = "countryCode") String countryCode,
                                                             @Field(value = "sequence") long sequenceNumber);

    /**
     * 토큰 체크
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/tokenCheck/")
    Call<BaseResponse> checkToken(@Header("sender") String sender, @Header("token") String token,
                                  @Field(value = "countryCode") String countryCode,
                                  @Field(value = "appUserId") int appUserId);

    /**
     * 비밀번호 변경
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/modifyPwd/")
    Call<BaseResponse> modifyPassword(@Header("sender") String sender, @Header("token") String token,
                                      @Field(value = "countryCode") String countryCode,
                                      @Field(value = "appUserId") int appUserId,
                                      @Field(value = "originalPwd") String originalPwd,
                                      @Field(value = "newPwd") String newPwd);

    /**
     * 검증 실패 이력 전송
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/reportFailure/")
    Call<BaseResponse> reportFailure(@Header("sender") String sender,
                                     @Field(value = "countryCode") String countryCode,
                                     @Field(value = "appUserId") int appUserId,
                                     @Field(value = "rgstDt") String registeredDate,
                                     @Field(value = "rgstTm") String registeredTime,
                                     @Field(value = "img") String img,
                                     @Field(value = "manufacture") String manufacture,
                                     @Field(value = "device") String device,
                                     @Field(value = "osType") String osType,
                                     @Field(value = "osVersion") String osVersion,
                                     @Field(value = "latitude") String latitude,
                                     @Field(value = "longitude") String longitude,
                                     @Field(value = "province") String province,
                                     @Field(value = "city") String city,
                                     @Field(value = "district") String district,
                                     @Field(value = "fullAddress") String fullAddress,
                                     @Field(value = "printKind") int printKind);


    /**
     * 질문 목록 요청
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/getQuestionList/")
    Call<Repo_QuestionArray> getQuestionList(@Header("sender") String sender,
                                             @Header("token") String token,
                                             @Field(value = "appUserId") int appUserId,
                                             @Field(value = "countryCode") String countryCode);


    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/sequenceInfo/")
    Call<Repo_SeqInfo> getSequenceInfo(
            @Header("sender") String sender);

    /**
     * Posts only countryCode and loginId with the sender header and reads a plain BaseResponse, so
     * the result of the check must be taken from that generic response rather than from a
     * dedicated type. It needs no token or appUserId, so it can be called before any account
     * exists for that loginId. A null loginId is dropped from the form by Retrofit rather than
     * sent as an empty value.
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/loginIdRepetitionCheck/")
    Call<BaseResponse> checkLoginIdRepetition(
            @Header("sender") String sender,
            @Field(value = "countryCode") String countryCode,
            @Field(value = "loginId") String loginId
    );

    /**
     * 질문 등록
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @POST("consumer/registrationQuestion/")
    Call<BaseResponse> registerQuestion(@Header("sender") String sender, @Header("token") String token, @Field(value = "appUserId") int appUserId,
                                        @Field(value = "currentDatetime") String currentDatetime,
                                        @Field(value = "countryCode") String countryCode,
                                        @Field(value = "content") String content);

    /**
     * Geocoder 정보 요청
     */
    @GET("json")
    Call<JsonObject> geocodeLatLng(@Query(value = "latlng") String latlng, @Query(value = "key") String key);

    /**
     * This GET places access_token and openid in the query string, so both values appear in the
     * request URL rather than in a form body. The relative path userinfo resolves against the base
     * URL of the Retrofit instance that built the proxy. No sender header is sent. geocodeLatLng
     * works the same way, passing latlng and key as query parameters to the json path. It returns
     * a raw Gson JsonObject, so the caller must extract the fields it needs itself.
     */
    @GET("userinfo")
    Call<WeChatUser> getWeChatUser(@Query("access_token") String accessToken, @Query("openid") String openid);
}
