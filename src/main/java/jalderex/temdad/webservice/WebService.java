/*
 * Wraps the app's remote API behind one shared instance and returns LiveData instead of raw
 * Retrofit calls. getInstance swaps in the current Activity and rebuilds the ApiService from it,
 * and changeBaseUrl and release are the other ways this shared state changes. Each
 * LiveData-returning request creates a fresh MutableLiveData and hands the Retrofit Call plus a
 * callback to WebServiceCaller. It then returns at once, so a value arrives later through
 * postValue: a ResponseModel, a String message, a Boolean or a parsed list, which observers must
 * tell apart by type. sendAnswerResult and sendQueue instead run calls synchronously in a loop,
 * removing items from the list passed in.
 */
package jalderex.temdad.webservice;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;

import jalderex.temdad.BuildConfig;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.viewModel.home.frag.exam.QuestionOptionRequest;
import jalderex.temdad.viewModel.home.frag.mytest.model.MyTestParent;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * None of the fields are volatile or guarded by a lock, so the check-then-create in getInstance
 * and the isWorking flag in getLessons assume callers reach them from a single thread.
 */
public class WebService {

    /**
     * Process-wide shared instance. It is null before the first getInstance and after release, and
     * the next getInstance then builds a new one.
     */
    private static WebService webService = null;
    /**
     * Retrofit service that builds every Call in this class. The constructor, setContext and
     * changeBaseUrl reassign it rather than change it in place, so a Call already built keeps the
     * service it came from.
     */
    private ApiService apiService;
    /**
     * Activity from the most recent getInstance or setContext. Most request methods pass it to
     * WebServiceCaller, and RetrofitInstance gets it when the service is rebuilt. Because the
     * owning instance is static, this Activity stays referenced until another one replaces it or
     * release clears the instance.
     */
    private Activity context;
    /**
     * In-flight marker for getLessons only. It is true from the moment a lessons request is
     * started until its onResponse or onError runs.
     */
    private boolean isWorking = false;

    /**
     * Builds the shared instance on first use. Later calls keep the same object but replace its
     * Activity and rebuild its ApiService through setContext, so every call site that passes an
     * Activity also rebuilds the Retrofit service. Example: Activity A calls first and the service
     * is built from A; Activity B calls next and the same object now holds B and a service built
     * from B.
     */
    public static WebService getInstance(Activity context) {

        if (webService == null) {
            webService = new WebService(context);
        } else {
            webService.setContext(context);
        }
        return webService;
    }

    /**
     * Drops only the static reference, so the held Activity and ApiService can be collected. Code
     * that already fetched the instance keeps using the old object, while the next getInstance
     * builds a fresh one.
     */
    public static void release() {
        webService = null;
    }

    /**
     * Private, so instances come only through getInstance. The service is built from the given
     * Activity immediately, so apiService is never null after construction.
     */
    private WebService(Activity context) {
        this.context = context;
        apiService = RetrofitInstance.getApiService(context);

    }

    /**
     * Rebuilds through the one-argument getApiService overload, so a base URL chosen earlier with
     * changeBaseUrl is replaced by whatever that overload selects. This runs on every getInstance
     * call that finds an existing instance.
     */
    public void setContext(Activity context) {
        this.context = context;
        apiService = RetrofitInstance.getApiService(context);
    }

    /**
     * Rebuilds the service with an explicit debug flag, using the Activity currently held, and
     * requests made afterwards use it. The choice lasts only until the next setContext, or the
     * next getInstance on the existing instance, which rebuilds without the flag.
     */
    public void changeBaseUrl(boolean debug) {

        apiService = RetrofitInstance.getApiService(context, debug);
    }

    /**
     * Same request as the two-argument overload, but WebServiceCaller receives a null Activity
     * instead of the held one.
     */
    public LiveData<Object> login(LoginRequest loginRequest) {
        return login(loginRequest, null);
    }

    /**
     * The context parameter shadows the field, so WebServiceCaller gets exactly the Activity
     * passed here, null included. The observer receives the ResponseModel whatever its success
     * flag, or the Throwable message on a transport failure.
     */
    public LiveData<Object> login(LoginRequest loginRequest, Activity context) {
        // A new LiveData per call, so an observer never sees a value left over from an earlier
        // request. It starts empty and stays empty until one of the callbacks posts.
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        // The WebServiceCaller object is not kept. The result reaches the caller only through this
        // callback, which posts into liveData.
        new WebServiceCaller(apiService.login(loginRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                // postValue may be called from any thread and delivers on the main thread. If
                // several values are posted before delivery, observers see only the last.
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                // Throwable.getMessage can return null, and in that case null is what the observer
                // receives.
                liveData.postValue(error.getMessage());
            }
        }, context);

        // Returned before the request finishes, so callers must observe it rather than read
        // getValue right away.
        return liveData;
    }

    /**
     * Same request as login, differing only in that WebServiceCaller receives the held Activity
     * rather than a caller-supplied or null one.
     */
    public LiveData<Object> loginProgress(LoginRequest loginRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.login(loginRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Posts the raw ResponseModel without checking isSucess, so the observer must inspect it.
     * Transport failures arrive as the error message String.
     */
    public LiveData<Object> userEdit(EditUserRequest editUserRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.editUser(editUserRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Uses the two-argument WebServiceCaller constructor, so no Activity is passed for this
     * request even though one is held. The ResponseModel is posted unchecked.
     */
    public LiveData<Object> register(RegisterRequest registerRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.register(registerRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        });

        return liveData;
    }

    /**
     * Wraps the phone number in a ForgetPassRequest. As in the two-argument login, the Activity
     * given here, not the held one, goes to WebServiceCaller.
     */
    public LiveData<Object> forgetPass(Activity context, String phone) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.forgetPassword(new ForgetPassRequest(phone)), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * The only request with an overlap guard. If a lessons request is still in flight, it returns
     * a new LiveData that never receives a value, so a caller that needs the data must hold on to
     * the LiveData from the call that actually started the request.
     */
    public LiveData<Object> getLessons() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        // The flag is set before the request starts and cleared in both callbacks. If neither
        // callback ever runs, every later getLessons returns an empty LiveData.
        if (!isWorking) {
            isWorking = true;
            new WebServiceCaller(apiService.getLessons(), new WebServiceResultBack() {
                @Override
                public void onResponse(ResponseModel response) {
                    if (response.isSucess()) {
                        // TypeToken keeps the generic List<MyTestParent> type, which erasure would
                        // otherwise lose, so the parser builds MyTestParent elements rather than
                        // generic maps.
                        Type token = new TypeToken<List<MyTestParent>>() {
                        }.getType();
                        // response.getData() is round-tripped: serialized back to JSON text, then
                        // parsed with the captured type, turning the loosely typed payload into
                        // MyTestParent objects. Assigning the result to ArrayList relies on the
                        // parsed list being an ArrayList at runtime, or a ClassCastException is
                        // thrown.
                        ArrayList<MyTestParent> result = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(response.getData()), token);
                        for (int x = 0; x < result.size(); x++) {
                        }

                        // On success the observer gets the ArrayList itself, not the
                        // ResponseModel. Failure sends the server's message String instead, so
                        // observers separate the two by type.
                        liveData.postValue(result);
                    } else {
                        liveData.postValue(response.getMessage());
                    }
                    // Cleared after posting on both the success and failure branches, so the next
                    // getLessons can start a new request.
                    isWorking = false;

                }

                @Override
                public void onError(Throwable error) {
                    liveData.postValue(error.getMessage());
                    // Also cleared on a transport failure; without this, getLessons would stay
                    // locked out for the life of the instance.
                    isWorking = false;
                }
            }, context);
        }
        return liveData;
    }

    /**
     * Posts the whole ResponseModel only when isSucess is true, otherwise the server message. The
     * two-argument WebServiceCaller constructor is used, so no Activity is supplied.
     */
    public LiveData<Object> getUserRankAndTestCount() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getUserRankAndTestCount(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        });

        return liveData;
    }

    /**
     * Paged product list for a String id. pageNumber goes through to getProducts unchanged, so its
     * first value is whatever that endpoint expects.
     */
    public LiveData<Object> getProduct(String id, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getProducts(id, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Passes a null Activity and two false flags to WebServiceCaller. It posts the ResponseModel
     * unchecked, so the observer decides whether the delete succeeded.
     */
    public LiveData<Object> deleteTest(TestDeleteRequest testDeleteRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.deleteTest(testDeleteRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, null, false, false);

        return liveData;
    }

    /**
     * Same success-or-message contract as getProduct. pID and pageNumber pass unchanged into
     * getTests.
     */
    public LiveData<Object> getTest(String pID, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTests(pID, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged tests for one lesson. When isSucess is false, the observer gets the server message
     * String instead of the model.
     */
    public LiveData<Object> getTestsByLesson(String lessonId, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTestsByLesson(lessonId, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Bookmarked tests for a pID, paged. The work is delegated to getTestsProductByBookMark, whose
     * name differs from this method's.
     */
    public LiveData<Object> getTestsByBookMark(String pID, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTestsProductByBookMark(pID, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Bookmarked tests keyed by lesson rather than by pID, with the same success-or-message
     * contract as getTestsByBookMark.
     */
    public LiveData<Object> getTestsLessonByBookMark(String lessonId, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTestsLessonByBookMark(lessonId, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Keyed by a law title String rather than a numeric id. The title is passed to getTestsByLaw
     * as given.
     */
    public LiveData<Object> getTestsByLaw(String lawTitle, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTestsByLaw(lawTitle, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Same as getTestsByLaw but keyed by a subject title String.
     */
    public LiveData<Object> getTestsBySubject(String subjectTitle, int pageNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getTestsBySubject(subjectTitle, pageNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Single test by numeric id through GetTestById. The model is posted on success and the server
     * message otherwise.
     */
    public LiveData<Object> getTestByid(int id) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.GetTestById(id), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);
        return liveData;
    }

    /**
     * Sends answers one at a time, synchronously, in list order. execute blocks the calling
     * thread, so this must run off the Android main thread. The list is consumed: each answer is
     * removed after an HTTP 200, so after a failure it holds exactly the unsent answers and can be
     * passed again to resume. Example: three answers where the second gets a 500, so one is
     * removed, two remain and false is returned.
     */
    public boolean sendAnswerResult(ArrayList<TestAnswerRequest> answers) {
        boolean isSuccess = false;
        // The loop ends only through break: on the first failure, or once the list is empty. An
        // empty list therefore returns true without any request.
        while (true) {
            if (answers.size() > 0) {
                try {
                    // Always sends the head of the list. Removing it on success is what advances
                    // the loop, so the next pass sends the following answer.
                    Response<ResponseModel> response = apiService.sendAnswerResult(answers.get(0)).execute();
                    // Only the exact code 200 counts as success, so a 201 or 204 stops the loop as
                    // a failure. The body's isSucess is never examined.
                    if (response.code() == 200) {
                        answers.remove(0);
                    } else {
                        break;
                    }
                } catch (IOException e) {
                    // An IOException stops the loop with the current answer still at index 0, so a
                    // later call retries that answer first.
                    e.printStackTrace();
                    break;
                }
            } else {
                // Reached only when every answer has been removed, which makes true mean that the
                // whole list was delivered.
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }


    /**
     * Same drain pattern as sendAnswerResult, but for prebuilt Calls: head first, remove on 200,
     * stop at the first failure. It returns true only if the list ends up empty, including when it
     * was empty to begin with.
     */
    public boolean sendQueue(ArrayList<Call<ResponseModel>> calls) {
        boolean isSuccess = false;
        while (true) {
            if (calls.size() > 0) {
                try {
                    // Each Call is cloned before execute because a Retrofit Call can be executed
                    // only once. The stored original stays unexecuted, so the same list entry can
                    // be retried after a failure.
                    Response<ResponseModel> response = calls.get(0).clone().execute();
                    if (response.code() == 200) {
                        calls.remove(0);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // The catch takes Exception rather than only IOException, so runtime errors
                    // thrown by execute also end the loop, with the failing Call left at index 0.
                    e.printStackTrace();
                    break;
                }
            } else {
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * Reduces every outcome to a Boolean: true only when isSucess, false on a server failure or a
     * transport error, so the observer never sees a message. WebServiceCaller gets a null Activity
     * with the flags true and false.
     */
    public LiveData<Object> setBookMark(BookMarkRequest bookMarkRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setBookMark(bookMarkRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(false);
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(false);
            }
        }, null, true, false);

        return liveData;
    }

    /**
     * Posts Boolean true on success but a String message on failure, so observers tell the cases
     * apart by type. WebServiceCaller gets a null Activity and two false flags.
     */
    public LiveData<Object> sendNote(NoteRequest noteRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.sendNote(noteRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, null, false, false);

        return liveData;
    }

    /**
     * Same true-or-message contract as sendNote, for a LawRequest.
     */
    public LiveData<Object> setLaw(LawRequest lawRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setLaw(lawRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, null, false, false);

        return liveData;
    }


    /**
     * Same true-or-message contract as sendNote: any value that is not Boolean true is a failure
     * message, possibly null.
     */
    public LiveData<Object> sendMessage(MessageRequest messageRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.sendMessage(messageRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(true);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, null, false, false);

        return liveData;
    }

    /**
     * Uses the two-argument WebServiceCaller constructor, so, as in register and
     * getUserRankAndTestCount, no Activity is supplied. The model is posted only on success.
     */
    public LiveData<Object> getCountMessageNotView() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getCountMessageNotView(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        });

        return liveData;
    }

    /**
     * Category list from getMyRuleCat. The model is posted only when isSucess is true, otherwise
     * the server message.
     */
    public LiveData<Object> getMyRuleCat() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getMyRuleCat(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Items of one category, selected by its title String and paged by pageNum, with the same
     * success-or-message contract.
     */
    public LiveData<Object> getMyRuleItems(String title, int pageNum) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getMyRuleItems(title, pageNum), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Category list from getSummeryCat, using the same success-or-message contract as
     * getMyRuleCat.
     */
    public LiveData<Object> getSummeryCat() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getSummeryCat(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged products from getSummeryProducts. The id here is an int, unlike getProduct's String
     * id.
     */
    public LiveData<Object> getSummeryProducats(int id, int pagNumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getSummeryProducts(id, pagNumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged items for an int id from getSummeryItems, with the same contract as
     * getSummeryProducats.
     */
    public LiveData<Object> getSummeryItems(int id, int pageNum) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getSummeryItems(id, pageNum), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls getSubjectCat on the service. The method name here differs from the service method's
     * name, and the contract matches getMyRuleCat.
     */
    public LiveData<Object> getMySubjectCat() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getSubjectCat(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged items for an int id via getSubjectItems.
     */
    public LiveData<Object> getMySubjectItems(int id, int pageNum) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getSubjectItems(id, pageNum), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Category list via getFavCat, with the model posted only on success.
     */
    public LiveData<Object> getMyFavCat() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getFavCat(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged items for an int id via getFavItems.
     */
    public LiveData<Object> getMyFavItems(int id, int pageNum) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getFavItems(id, pageNum), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Wraps the flag in a PlanRequest. The ResponseModel is posted unchecked, so a server-side
     * refusal reaches the observer as a model whose isSucess is false.
     */
    public LiveData<Object> setPlan(boolean plan) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.setPlan(new PlanRequest(plan)), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Wraps the flag in a RandomRequest and posts the result unchecked, as setPlan does.
     */
    public LiveData<Object> setRandomTest(boolean activeRandom) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.setRandomTest(new RandomRequest(activeRandom)), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-checked: the model when isSucess is true, else the message String.
     */
    public LiveData<Object> getPlanTree() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getPlanTree(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Same success-checked contract as getPlanTree, against getPlanTreeTable.
     */
    public LiveData<Object> getPlanTreeTable() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getPlanTreeTable(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Forwards the EditPlanRequest to sendPlanEdit, whose name differs from this method's. The
     * ResponseModel is posted unchecked.
     */
    public LiveData<Object> sendPlanDeatil(EditPlanRequest editPlanRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.sendPlanEdit(editPlanRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * The three flags go into NotifRequest in the order given, so the argument order here must
     * match that constructor's parameter order. The model is posted unchecked.
     */
    public LiveData<Object> sendNotif(boolean enablePlan, boolean enableKarname, boolean enableTabligh) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setNotif(new NotifRequest(enablePlan, enableKarname, enableTabligh)), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * WebServiceCaller gets a boolean false here instead of an activity.
     */
    public LiveData<Object> checkVer() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        // Sends BuildConfig.VERSION_CODE, which is fixed at build time, so every call from the
        // same build sends the same number. The model is posted unchecked.
        new WebServiceCaller(apiService.checkVersion(BuildConfig.VERSION_CODE), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, false);
        return liveData;
    }

    /**
     * Posts the ResponseModel unchecked, or the error message on a transport failure.
     */
    public LiveData<Object> getTopUser() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getTopUser(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Forwards the int id to getShop and posts the model unchecked.
     */
    public LiveData<Object> getShop(int id) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getShop(id), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Posts the model only when isSucess is true, otherwise the message. onError posts nothing, so
     * on a transport failure the observer receives no value and cannot tell it from a pending
     * request.
     */
    public LiveData<Object> getAlewTobuy(int id) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getAllewToBuy(id), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);

                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        }, context);

        return liveData;
    }

    /**
     * The id and the add flag travel together in one BasketRequest to addRemoveBasket. An explicit
     * null Activity is passed to WebServiceCaller.
     */
    public LiveData<Object> addToBasket(int id, boolean add) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.addRemoveBasket(new BasketRequest(id, add)), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, null);

        return liveData;
    }

    /**
     * showProgress decides whether WebServiceCaller gets the held Activity or null. msg overwrites
     * the server message in the posted model, so the observer reads the caller's text rather than
     * the server's.
     */
    public LiveData<Object> getBasket(String msg, boolean showProgress) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getBasket(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                // The parameter is already typed ResponseModel, so this test is false only for a
                // null response. That keeps setMessage from being called on null, and the null is
                // then posted as is.
                if (response instanceof ResponseModel) {
                    response.setMessage(msg);
                }
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, showProgress ? context : null);

        return liveData;
    }

    /**
     * Posts the ResponseModel unchecked, so the observer checks whether the order was accepted.
     */
    public LiveData<Object> setOrder() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setOrder(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls setResetLeitner and posts the model unchecked.
     */
    public LiveData<Object> setResetLeitnr() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setResetLeitner(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Posts the ResponseModel from getOrderUser unchecked.
     */
    public LiveData<Object> getOrderUser() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getOrderUser(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Posts the ResponseModel from fullBuy unchecked, using the held Activity.
     */
    public LiveData<Object> fullBuy() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.fullBuy(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-checked: the model on isSucess, otherwise the server message.
     */
    public LiveData<Object> getMyOnlineQuestionCategory() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getMyOnlineQuestionCategory(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Products for one examCatId, with the same success-or-message contract.
     */
    public LiveData<Object> getMyOnlineProducts(int examCatId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();

        new WebServiceCaller(apiService.getMyOnlineProducts(examCatId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls getUserOnlineQuestions, whose name differs from this method's. The model is posted
     * only on success.
     */
    public LiveData<Object> getMyOnlineTests(int examId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getUserOnlineQuestions(examId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-or-message contract via getjozve.
     */
    public LiveData<Object> getjozve() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getjozve(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Paged by productid and pagenumber, forwarded in that order to the service method of the same
     * name.
     */
    public LiveData<Object> GetLawsOfSpecifiedPageOfTemcard(int productid, int pagenumber) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.GetLawsOfSpecifiedPageOfTemcard(productid, pagenumber), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls resetvisitCount for the product and posts the model only on success.
     */
    public LiveData<Object> resetvisitcount(int productid) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.resetvisitCount(productid), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Argument order is lessonid then productid, matching GetCourseVoiceEducationUrl. Swapping the
     * two ints still compiles but sends the wrong values.
     */
    public LiveData<Object> GetCourseVoiceEducation(int lessonid, int productid) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.GetCourseVoiceEducationUrl(lessonid, productid), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls UpdateVisitCount for the product and posts the model only on success.
     */
    public LiveData<Object> updatevisitcount(int productid) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.UpdateVisitCount(productid), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Calls gettemcard for the lesson, with the same success-or-message contract.
     */
    public LiveData<Object> gettemcaed(int lessonid) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.gettemcard(lessonid), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-or-message contract for one examId.
     */
    public LiveData<Object> getMyOnlineTestsBudgets(int examId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getMyOnlineTestsBudgets(examId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Forwards the QuestionOptionRequest as is and posts the model only when isSucess is true.
     */
    public LiveData<Object> setOnlineTesting(QuestionOptionRequest questionOptionRequest) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setOnlineTesting(questionOptionRequest), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Two int ids in the order questionId, then userOnlineTestManagementId. Swapping them still
     * compiles, so callers must keep this order.
     */
    public LiveData<Object> deleteOnlineTesting(int questionId, int userOnlineTestManagementId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.deleteOnlineTesting(questionId, userOnlineTestManagementId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-checked: the observer receives the model only when isSucess is true.
     */
    public LiveData<Object> isOnlineTestAvailable() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.isOnlineTestAvailable(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Takes the same userOnlineTestManagementId as deleteOnlineTesting, with the same
     * success-or-message contract.
     */
    public LiveData<Object> setFinishExam(int userOnlineTestManagementId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.setFinishExam(userOnlineTestManagementId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * The isMain flag passes unchanged to getMyOnlineTestResult, alongside the examId.
     */
    public LiveData<Object> getMyOnlineTestResult(int examId, boolean isMain) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getMyOnlineTestResult(examId, isMain), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Same contract as getMyOnlineTestResult, without the isMain flag.
     */
    public LiveData<Object> getMyOnlineTestResultAll(int examId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getMyOnlineTestResultAll(examId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Success-or-message contract for one examId.
     */
    public LiveData<Object> getUserRankingTopUsers(int examId) {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getUserRankingTopUsers(examId), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }

    /**
     * Model on success, server message otherwise.
     */
    public LiveData<Object> getmessagemanager() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getmessagemanager(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                if (response.isSucess()) {
                    liveData.postValue(response);
                } else {
                    liveData.postValue(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);

        return liveData;
    }
    /**
     * Calls getSelectTemhideLawNumbers with both arguments fixed at 1, so callers cannot choose
     * them. The model is posted unchecked.
     */
    public LiveData<Object> gettesttemhid1() {
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.getSelectTemhideLawNumbers(1,1), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);
        return liveData;
    }

    /**
     * Forwards ticketid to SetVisibilityByUser and posts the model unchecked.
     */
    public LiveData<Object> SendVisibilitySeenByUser(int ticketid){
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.SetVisibilityByUser(ticketid), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);
        return liveData;

    }

    /**
     * Takes no arguments and posts the ResponseModel unchecked.
     */
    public LiveData<Object> GetTicketConversationQuestionForUser(){
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.GetTicketConversationQuestionForUser(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);
        return liveData;

    }
    /**
     * Calls GetTemhideList and posts the model unchecked.
     */
    public LiveData<Object> GetTemhidelList(){
        MutableLiveData<Object> liveData = new MutableLiveData<>();
        new WebServiceCaller(apiService.GetTemhideList(), new WebServiceResultBack() {
            @Override
            public void onResponse(ResponseModel response) {
                liveData.postValue(response);
            }

            @Override
            public void onError(Throwable error) {
                liveData.postValue(error.getMessage());
            }
        }, context);
        return liveData;

    }
    /**
     * Returns the service that is current at the time of the call. A later setContext, getInstance
     * or changeBaseUrl reassigns the field, so a reference kept by the caller does not follow that
     * change.
     */
    public ApiService getApiService() {
        return apiService;
    }

}
