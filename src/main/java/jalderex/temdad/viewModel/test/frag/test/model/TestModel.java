/*
 * Data layer for the test screen. Fetch and bookmark calls go straight to the WebService
 * singleton, which returns the LiveData the caller observes. The two send calls run blocking
 * WebService methods on a private single-thread executor and post the boolean outcome into a new
 * MutableLiveData. Every call gets the WebService with the activity passed to the constructor.
 */
package jalderex.temdad.viewModel.test.frag.test.model;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.BookMarkRequest;
import jalderex.temdad.webservice.model.TestAnswerRequest;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class TestModel {
    private Activity context;
    /**
     * With one worker thread, the sends submitted here run one at a time, in the order they were
     * submitted, and never on the main thread.
     */
    private ExecutorService service = Executors.newSingleThreadExecutor();
    public TestModel(Activity context) {
        this.context = context;
    }

    public LiveData<Object> getTests(String pID, int pageNumber) {
        return WebService.getInstance(context).getTest(pID, pageNumber);
    }
    public LiveData<Object> getTestsByLesson(String pID, int pageNumber) {
        return WebService.getInstance(context).getTestsByLesson(pID, pageNumber);
    }

    public LiveData<Object> getTestsByBookMark(String pID, int pageNumber) {
        return WebService.getInstance(context).getTestsByBookMark(pID, pageNumber);
    }

    public LiveData<Object> getTestsByLessonBookMark(String pID, int pageNumber) {
        return WebService.getInstance(context).getTestsLessonByBookMark(pID, pageNumber);
    }
    public LiveData<Object> getTestsByLaw(String pID, int pageNumber) {
        return WebService.getInstance(context).getTestsByLaw(pID, pageNumber);
    }
    public LiveData<Object> getTestsBySubject(String pID, int pageNumber) {
        return WebService.getInstance(context).getTestsBySubject(pID, pageNumber);
    }
    public LiveData<Boolean> sendAnswerResult(ArrayList<TestAnswerRequest> answers) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        service.submit(() -> {
            // postValue is used because this runs on the worker thread, and observers get the
            // value later on the main thread. Each call creates its own LiveData, so an observer
            // only receives the outcome of its own send.
            liveData.postValue(WebService.getInstance(context).sendAnswerResult(answers));
        });
        return liveData;
    }
    public LiveData<Boolean> sendQueue(ArrayList<Call<ResponseModel>> calls) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        service.submit(() -> {
            liveData.postValue(WebService.getInstance(context).sendQueue(calls));
        });
        return liveData;
    }
    public LiveData<Object> setBookMark(BookMarkRequest testBookMark) {
        return WebService.getInstance(context).setBookMark(testBookMark);
    }

}
