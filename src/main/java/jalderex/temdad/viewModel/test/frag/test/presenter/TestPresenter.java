/*
 * Connects the test activity to TestModel. Each method chooses a model call, observes the returned
 * LiveData with the activity as lifecycle owner, and passes the result to the matching activity
 * callback. Observation ends when the activity is destroyed. Each call adds a new observer, so
 * calling a method twice leaves two observers, one on each LiveData it got back.
 */
package jalderex.temdad.viewModel.test.frag.test.presenter;

import jalderex.temdad.viewModel.test.TestActivity;
import jalderex.temdad.viewModel.test.frag.test.model.TestModel;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.model.BookMarkRequest;
import jalderex.temdad.webservice.model.TestAnswerRequest;

import java.util.ArrayList;

import retrofit2.Call;

public class TestPresenter {
    private TestActivity testActivity;
    private TestModel testModel;

    public TestPresenter(TestActivity testActivity, TestModel testModel) {
        this.testActivity = testActivity;
        this.testModel = testModel;
    }

    public void getTests(String pId, int pageNumber) {
        // When the launching intent has a non-null fromLesson extra, the by-lesson fetch is used;
        // otherwise the plain fetch is used. Only whether the key is present matters, not its
        // value.
        if(testActivity.getIntent()!=null&&testActivity.getIntent().getExtras().get("fromLesson")!=null)
        {
            testModel.getTestsByLesson(pId, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }
        else {
            testModel.getTests(pId, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }
    }

    public void getTestsByBookMark(String id, int pageNumber) {
        // A page number of -1 makes no request; the activity receives true in place of a result.
        // The law and subject fetches below do the same, but getTests has no such case.
        if(pageNumber==-1)
            testActivity.myTestReceive(true);
        else
        if(testActivity.getIntent()!=null&&testActivity.getIntent().getExtras().get("fromLesson")!=null)
        {
            testModel.getTestsByLessonBookMark(id, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }
        else {
            testModel.getTestsByBookMark(id, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }
    }
    public void getTestsByLaw(String id, int pageNumber) {
        if(pageNumber==-1)
            testActivity.myTestReceive(true);
        else{
            testModel.getTestsByLaw(id, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }

    }
    public void getTestsBySubject(String id, int pageNumber) {
        if(pageNumber==-1)
            testActivity.myTestReceive(true);
        else{
            testModel.getTestsBySubject(id, pageNumber).observe(testActivity, result -> {
                testActivity.myTestReceive(result);
            });
        }

    }
    /**
     * The boolean reaches the activity on the main thread after the model's background send has
     * finished.
     */
    public void sendAnswerResult(ArrayList<TestAnswerRequest> answers) {
        testModel.sendAnswerResult(answers).observe(testActivity, result -> {
            testActivity.sendTestResult(result);
        });
    }
    public void sendQueue(ArrayList<Call<ResponseModel>> calls) {
        testModel.sendQueue(calls).observe(testActivity, result -> {
            testActivity.sendQueueResult(result);
        });
    }

    public void setTestBookMark(BookMarkRequest testBookMark) {
        testModel.setBookMark(testBookMark).observe(testActivity, result -> {
            testActivity.bookMarkChange(result);
        });
    }
}
