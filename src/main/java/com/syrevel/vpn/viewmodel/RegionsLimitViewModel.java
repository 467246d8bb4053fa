package com.syrevel.vpn.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import hadj.Urls;

import sol.RequestManager;
import sol.RequestParams;

/**
 * Whether this device may use the app where it is. The backend answers from the country and
 * language fields of the request: code 0 puts the user on the white list, 9 limits the region.
 */
public class RegionsLimitViewModel extends AndroidViewModel {
    private static final String LIMIT_PATH = "/region/limit";

    private final MutableLiveData<Integer> scanResult = new MutableLiveData<>();

    public RegionsLimitViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Integer> getScanResult() {
        return scanResult;
    }

    public void refresh() {
        RequestManager.getInstance().post(Urls.baseUrl + LIMIT_PATH, new RequestParams(), Object.class,
                result -> scanResult.postValue(result.getCode()));
    }
}
