package com.bradelin.wifianalyzer.launcher;

import launcher.LauncherLoad;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import coroutines.BuildersKt;

import flow.MutableStateFlow;
import flow.StateFlowKt;

import data.Repository;

import prefs.Preferences;

public final class LauncherViewModel extends AndroidViewModel {
    public final Preferences preferences;
    public final MutableStateFlow isReady;
    public final MutableStateFlow isLoading;

    public LauncherViewModel(Application application, Preferences preferences,
                             Preferences defaultPreferences, Repository repository) {
        super(application);
        this.preferences = preferences;
        // Both flows start false so observers see "not ready" and "not loading" until LauncherLoad
        // updates them.
        Boolean bool = Boolean.FALSE;
        this.isReady = StateFlowKt.MutableStateFlow(bool);
        this.isLoading = StateFlowKt.MutableStateFlow(bool);
        new MutableLiveData<>();
        // Runs LauncherLoad in viewModelScope, so loading is cancelled when this ViewModel is
        // cleared; flag 3 means the null and 0 are replaced by launch's default context and start.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), null, 0, new LauncherLoad(this, null), 3);
    }
}
