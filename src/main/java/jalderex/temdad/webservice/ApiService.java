/*
 * Retrofit interface for the server's HTTP endpoints; each method returns a Call that has not run
 * yet. Paths resolve against the base URL of the Retrofit instance that creates the interface.
 * @Body objects are serialized by its converter, and each @Query value is appended to the URL
 * under the given name. Most endpoints reply with the shared ResponseModel envelope, while the
 * file endpoints return a raw ResponseBody. A Call runs through execute on a background thread or
 * through enqueue.
 */
package jalderex.temdad.webservice;

import jalderex.temdad.viewModel.home.frag.exam.QuestionOptionRequest;
import jalderex.temdad.webservice.model.BasketRequest;
import jalderex.temdad.webservice.model.BookMarkRequest;
import jalderex.temdad.webservice.model.EditPlanRequest;
import jalderex.temdad.webservice.model.EditUserRequest;
import jalderex.temdad.webservice.model.ForgetPassRequest;
import jalderex.temdad.webservice.model.LawRequest;
import jalderex.temdad.webservice.model.LoginRequest;
import jalderex.temdad.webservice.model.MessageRequest;
import jalderex.temdad.webservice.model.NoteRequest;
import jalderex.temdad.webservice.model.NotifRequest;
import jalderex.temdad.webservice.model.PlanRequest;
import jalderex.temdad.webservice.model.RandomRequest;
import jalderex.temdad.webservice.model.RegisterRequest;
import jalderex.temdad.webservice.model.TestAnswerRequest;
import jalderex.temdad.webservice.model.TestDeleteRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {
    /**
     * TokenAuthenticator runs this same call again to renew the token after a request is rejected.
     */
    @POST("Account/Login")
    Call<ResponseModel> login(@Body LoginRequest loginRequest);
    @GET("App/CheckVersion")
    Call<ResponseModel> checkVersion(@Query("VersionCode") int VersionCode);
    @POST("Account/Register")
    Call<ResponseModel> register(@Body RegisterRequest registerRequest);

    @POST("Account/Forget")
    Call<ResponseModel> forgetPassword(@Body ForgetPassRequest forgetPassRequest);

    @POST("Account/EditUser")
    Call<ResponseModel> editUser(@Body EditUserRequest editUserRequest);

    /**
     * Takes no parameters; the product, favorites and summary product lists below each take a
     * LessonID.
     */
    @GET("MyTest/GetLessons")
    Call<ResponseModel> getLessons();

    /**
     * Pages the products of one lesson by PageNumber. LessonID is a String here, while getFavItems
     * and getSummeryProducts send the same query name as an int.
     */
    @GET("MyTest/GetProducts")
    Call<ResponseModel> getProducts(@Query("LessonID") String LessonID, @Query("PageNumber") int PageNumber);

    /**
     * Product-keyed and lesson-keyed variants of the test list, both paged by PageNumber.
     */
    @GET("Testing/GetTests")
    Call<ResponseModel> getTests(@Query("ProductId") String ProductId, @Query("PageNumber") int PageNumber);
    @GET("Testing/GetTestsByLesson")
    Call<ResponseModel> getTestsByLesson(@Query("LessonId") String LessonId, @Query("PageNumber") int PageNumber);

    /**
     * Bookmarked variants of the two test lists above, keyed again by product or by lesson.
     */
    @GET("Testing/GetTestsProductByBookmark")
    Call<ResponseModel> getTestsProductByBookMark(@Query("ProductId") String ProductId, @Query("PageNumber") int PageNumber);
    @GET("Testing/GetTestsLessonByBookmark")
    Call<ResponseModel> getTestsLessonByBookMark(@Query("LessonId") String LessonId, @Query("PageNumber") int PageNumber);

    /**
     * The body carries a single TestAnswerRequest, not a list.
     */
    @POST("Testing/Testing")
    Call<ResponseModel> sendAnswerResult(@Body TestAnswerRequest testAnswerRequest);

    /**
     * A POST with no body and no parameters, like setOrder and fullBuy below.
     */
    @POST("Testing/ResetLeitner")
    Call<ResponseModel> setResetLeitner();
    @POST("OnlineTest/OnlineTesting")
    Call<ResponseModel> setOnlineTesting(@Body QuestionOptionRequest questionOptionRequest);

    /**
     * This path ends in a fixed segment and sends no id query parameter, unlike dowmloadtemcardpdf
     * below; both return the raw bytes without parsing.
     */
    @GET("MultiMedia/GetFile/6")
    Call<ResponseBody> dowmloadtemcardpdf22(@Query("type") int type, @Query("FileNumber") String FileNumber);

    @GET("MultiMedia/GetFile")
    Call<ResponseBody> dowmloadtemcardpdf(@Query("id") int id, @Query("type") int type, @Query("FileNumber") String FileNumber);

    /**
     * TicketId selects the ticket; the conversation call below takes no parameters.
     */
    @GET("Ticketing/SetVisibilityByUser")
    Call<ResponseModel> SetVisibilityByUser(@Query("TicketId") int TicketId);
    @GET("Ticketing/GetTicketConversationQuestionForUser")
    Call<ResponseModel> GetTicketConversationQuestionForUser();
    @GET("Bookmark/GetMyCategoriesBookmark")
    Call<ResponseModel> getFavCat();
    /**
     * Shares its path with getSelectLawsHasTemhide below, which adds a userId query parameter;
     * this call sends none.
     */
    @GET("Temhide/SelectLawsHasTemhide")
    Call<ResponseModel> GetTemhideList();

    @GET("MyTest/GetProductsForBookmarks")
    Call<ResponseModel> getFavItems(@Query("LessonID") int LessonID, @Query("PageNumber") int PageNumber);

    @GET("Law/GetMyCategoriesLaw")
    Call<ResponseModel> getMyRuleCat();

    @GET("Law/GetMyLaws")
    Call<ResponseModel> getMyRuleItems(@Query("CategoryTitle") String CategoryTitle, @Query("PageNumber") int PageNumber);

    @GET("Subject/GetMyCategoriesSubject")
    Call<ResponseModel> getSubjectCat();

    @GET("Subject/GetMySubjects")
    Call<ResponseModel> getSubjectItems(@Query("CategoryID") int CategoryID, @Query("PageNumber") int PageNumber);

    @GET("SummaryNote/GetMyCategoriesSummary")
    Call<ResponseModel> getSummeryCat();

    @GET("SummaryNote/GetMySummaries ")
    Call<ResponseModel> getSummeryItems(@Query("ProductID") int ProductID, @Query("PageNumber") int PageNumber);

    @GET("MyTest/GetProductsForSummaries")
    Call<ResponseModel> getSummeryProducts(@Query("LessonID") int LessonID, @Query("PageNumber") int PageNumber);

    @POST("SummaryNote/SetSummaryNote")
    Call<ResponseModel> sendNote(@Body NoteRequest noteRequest);

    @GET("MultiMedia/GetBookLet")
    Call<ResponseModel> getjozve();

    @GET("MultiMedia/GetTemCard")
    Call<ResponseModel> gettemcard(@Query("lessonId") int lessonId);

    @GET("ManagementMessage/GetLastMessage")
    Call<ResponseModel> getmessagemanager();

    @POST("Message/SendMessage")
    Call<ResponseModel> sendMessage(@Body MessageRequest messageRequest);

    @GET("Message/GetCountMessageNotView")
    Call<ResponseModel> getCountMessageNotView();

    @POST("Bookmark/SetBookmark")
    Call<ResponseModel> setBookMark(@Body BookMarkRequest bookMarkRequest);

    /**
     * Needs both a lesson id and a product id.
     */
    @GET("MultiMedia/GetCourseVoiceEducationUrl")
    Call<ResponseModel> GetCourseVoiceEducationUrl(@Query("lessonId") int lessonId, @Query("productId") int productId);

    @POST("Plan/SetPlan")
    Call<ResponseModel> setPlan(@Body PlanRequest planRequest);

    @POST("Plan/PlanEdit")
    Call<ResponseModel> sendPlanEdit(@Body EditPlanRequest editPlanRequest);

    @GET("Plan/GetTreePlan")
    Call<ResponseModel> getPlanTree();

    @GET("Plan/GetLogPlan")
    Call<ResponseModel> getPlanTreeTable();

    @GET("Rank/GetTodayRank")
    Call<ResponseModel> getUserRankAndTestCount();

    @GET("Rank/GetTopUser")
    Call<ResponseModel> getTopUser();

    @POST("Notif/SetNotif")
    Call<ResponseModel> setNotif(@Body NotifRequest notifRequest);

    @POST("Random/SetRandom")
    Call<ResponseModel> setRandomTest(@Body RandomRequest randomRequest);

    @POST("Law/SetLaw")
    Call<ResponseModel> setLaw(@Body LawRequest lawRequest);

    @POST("Shop/SetBacket")
    Call<ResponseModel> addRemoveBasket(@Body BasketRequest basketRequest);

    @GET("Shop/GetProductCategory")
    Call<ResponseModel> getShop(@Query("ParentId") int parentId);

    @GET("Shop/GetBasket")
    Call<ResponseModel> getBasket();

    @POST("Shop/OrderBasket")
    Call<ResponseModel> setOrder();

    @GET("Shop/GetOrderUser")
    Call<ResponseModel> getOrderUser();

    @POST("Shop/SellFullPack")
    Call<ResponseModel> fullBuy();

    @GET("MultiMedia/DownloadFile")
    Call<ResponseBody> downloadExamFile(@Query("type") int type, @Query("FileNumber") String fileNumber);

    @GET("MultiMedia/DownloadFile")
    @Streaming
    Call<ResponseBody> downloadExamAnswerFile(@Query("type") int type, @Query("fileNumber") int fileNumber);

    /**
     * Online products are fetched per lesson; the questions, results, budgets and rankings that
     * follow are fetched per product id.
     */
    @GET("OnlineTest/GetMyOnlineProducts")
    Call<ResponseModel> getMyOnlineProducts(@Query("LessonId") int lessonId);

    @GET("OnlineTest/GetMyOnlineTests")
    Call<ResponseModel> getUserOnlineQuestions(@Query("ProductId") int productId);

    /**
     * isMain is sent as true or false in the query string.
     */
    @GET("OnlineTest/GetMyOnlineTestResult")
    Call<ResponseModel> getMyOnlineTestResult(@Query("productID") int productId, @Query("isMain") boolean isMain);

    @GET("OnlineTest/GetMyOnlineTestResultAll")
    Call<ResponseModel> getMyOnlineTestResultAll(@Query("productID") int productId);

    @GET("OnlineTest/GetMyOnlineTestsBudgets")
    Call<ResponseModel> getMyOnlineTestsBudgets(@Query("ProductId") int productId);

    /**
     * These online-test POSTs send their ids as query parameters, not as a JSON body.
     */
    @POST("OnlineTest/OnlineDeleteTestAnswer")
    Call<ResponseModel> deleteOnlineTesting(@Query("QuestionId") int QuestionId, @Query("UserOnlineTestManagementId") int UserOnlineTestManagementId);

    @POST("OnlineTest/MyOnlineFinishTesting")
    Call<ResponseModel> setFinishExam(@Query("UserOnlineTestManagementId") int UserOnlineTestManagementId);

    @GET("OnlineTest/IsOnlineTestAvailable")
    Call<ResponseModel> isOnlineTestAvailable();

    @GET("OnlineTest/GetMyOnlineQuestionCategory")
    Call<ResponseModel> getMyOnlineQuestionCategory();

    @GET("OnlineTest/UserRankingTopUsers")
    Call<ResponseModel> getUserRankingTopUsers(@Query("ProductId") int ProductId);

    @GET("MultiMedia/GetLawsOfSpecifiedPageOfTemcard")
    Call<ResponseModel> GetLawsOfSpecifiedPageOfTemcard(@Query("productId") int productId, @Query("pageNumber") int pageNumber);

    /**
     * The visit-count update and reset are POSTs keyed only by the productId query parameter.
     */
    @POST("MultiMedia/UpdateVisitCount")
    Call<ResponseModel> UpdateVisitCount(@Query("productId") int productId);

    @POST("MultiMedia/ResetVisitCount")
    Call<ResponseModel> resetvisitCount(@Query("productId") int productId);
    /**
     * Subject and law test lists are keyed by title strings, not numeric ids, and are paged like
     * the other test lists.
     */
    @GET("Testing/GetTestsBySubject")
    Call<ResponseModel> getTestsBySubject(@Query("SubjectTitle") String SubjectTitle, @Query("PageNumber") int PageNumber);

    @GET("Testing/GetTestsByLaw")
    Call<ResponseModel> getTestsByLaw(@Query("LawTitle") String LawTitle, @Query("PageNumber") int PageNumber);
    @GET("Temhide/SelectLawsHasTemhide")
    Call<ResponseModel> getSelectLawsHasTemhide(@Query("userId") String userId);

    /**
     * Both Temhide selections take the same lawCategoryId and userLawGrade pair.
     */
    @GET("Temhide/SelectTemhideSubjectOfLaws")
    Call<ResponseModel> getSelectTemhideSubjectOfLaws(@Query("lawCategoryId") int lawCategoryId,
                                                      @Query("userLawGrade") int userLawGrade
    );
    @GET("Temhide/SelectTemhideLawNumbers")
    Call<ResponseModel> getSelectTemhideLawNumbers(@Query("lawCategoryId") int lawCategoryId,
                                                   @Query("userLawGrade") int userLawGrade
    );
    /**
     * The Java parameter is named testid, but the query name sent is id.
     */
    @GET("Testing/GetTestsById")
    Call<ResponseModel> GetTestById(@Query("id") int testid);
    /**
     * The deletion is sent as a POST with a JSON TestDeleteRequest body.
     */
    @POST("RemoveTest/RemoveTest")
    Call<ResponseModel> deleteTest(@Body TestDeleteRequest testDeleteRequest);
    @GET("Shop/IsProductAllewedToBuy")
    Call<ResponseModel> getAllewToBuy(@Query("productCategoryId") int productCategoryId);
}
