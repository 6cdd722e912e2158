package com.quararen.renovace2.config;

import static org.junit.Assert.assertEquals;

import com.calrovel.world.AppRun;
import com.google.gson.JsonObject;
import com.quararen.renovace2.Renovace;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's services may answer as a Single (or Maybe, Flowable, Completable) as well as an Observable. */
@RunWith(RobolectricTestRunner.class)
public class ThreadCallAdapterFactoryTest {

    public interface SingleMoment {
        @FormUrlEncoded
        @POST("/v5/qiyu500/singmoment")
        Single<JsonObject> singmoment(@Field("singleid") String singleid);
    }

    @After
    public void signOut() {
        AppRun.signOut();
    }

    @Test
    public void aServiceMethodAnsweringASingleGetsItsAnswer() {
        AppRun.signIn("13800000001");
        JsonObject answer = Renovace.getService(SingleMoment.class).singmoment("1").blockingGet();
        assertEquals("今晚八点不见不散", answer.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("content").getAsString());
    }
}
