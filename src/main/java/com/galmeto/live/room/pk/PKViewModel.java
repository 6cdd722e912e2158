/*
 * Holds PK data for PKControlFragment: loadPkData requests the data for an anchor uid and
 * publishes the bean, or null on error, through pkValue, which the fragment observes.
 */
package com.galmeto.live.room.pk;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.example.basebean.bean.PKValueBean;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.galmeto.base.service.room.RoomReposity;

public class PKViewModel extends BaseViewModel {

    MutableLiveData<PKValueBean> pkValue = new MutableLiveData<>();

    public PKViewModel(Application application, Bundle bundle) {
        super(application, bundle);
    }

    public void loadPkData(String liverUid) {
        getRepo(RoomReposity.class).getPKBuyGrabTopUid( liverUid).subscribe(this::postPkValue, this::postError);
    }

    private void postPkValue( PKValueBean pkValueBean) throws Exception {
        // LiveData.setValue must be called on the main thread.
        pkValue.setValue(pkValueBean);
    }

    private void postError(Throwable e) throws Exception {
        // Null is the failure signal; the fragment closes its overlay when it receives it.
        pkValue.setValue(null);
        e.printStackTrace();
    }


}
