/*
 * Holds four observable values shared through an Android ViewModel: a message, a PIN number, a
 * come-from string and a list of time strings. Each getter creates its MutableLiveData on first
 * call and returns it as read-only LiveData. Each setter writes straight to that same field, so
 * the matching getter must have run before its setter is used.
 */
package com.calrador.daktar.daktarbondhu.view.new_login;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class MainViewModel extends ViewModel {
    public static final String TAG = "MainViewModel";

    private MutableLiveData<String> message;
    private MutableLiveData<String> livePinNumber ;
    private MutableLiveData<String> comeFrom ;
    private MutableLiveData<List<String>> scTime ;

    @NonNull
    public LiveData<String> getComeFrom() {
        if (comeFrom == null) {
            comeFrom =  new MutableLiveData<>();
        }
        return comeFrom;
    }

    @NonNull
    public LiveData<String> getMessage() {
        if (message == null) {
            message =  new MutableLiveData<>();
        }
        return message;
    }

    @NonNull
    public LiveData<String> getLivePinNumber() {
        if (livePinNumber == null) {
            livePinNumber =  new MutableLiveData<>();
        }
        return livePinNumber;
    }

    @NonNull
    public LiveData<List<String>> getALLTimes() {
        if (scTime == null) {
            scTime =  new MutableLiveData<>();
        }
        return scTime;
    }
    public void setScTime( List<String> text) {
        // Unlike the string setters below, nothing is filtered here, so a null or empty list is
        // published as it is.
        scTime.setValue(text);
    }

    public void setLivePinNumber(String text) {
        // Null or empty text is ignored, so observers keep the previous value.
        if(text == null || text.isEmpty()) return;
        livePinNumber.setValue(text);
    }
    public void setComeFrom(String text) {
        if(text == null || text.isEmpty()) return;
        comeFrom.setValue(text);
    }

    public void setMessage(String text) {
        if(text == null || text.isEmpty()) return;
        message.setValue(text);
    }
}
