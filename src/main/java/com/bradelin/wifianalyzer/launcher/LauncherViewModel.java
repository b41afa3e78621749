/*
 * Holds two public Boolean state flows, both starting false, and during construction starts a
 * LauncherLoad coroutine that is handed this instance. Only the first Preferences argument is kept
 * in a field.
 */
package com.bradelin.wifianalyzer.launcher;

import launcher.LauncherLoad;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import data.Repository;

import prefs.Preferences;

public final class LauncherViewModel extends AndroidViewModel {
    public final Preferences preferences;
    /**
     * MutableStateFlow, so its current value can be read and replaced from outside this class.
     */
    public final MutableStateFlow isReady;
    public final MutableStateFlow isLoading;

    public LauncherViewModel(Application application, Preferences preferences,
                             Preferences defaultPreferences, Repository repository) {
        super(application);
        this.preferences = preferences;
        // Both flows are assigned before the launch below, so the coroutine receives an instance
        // whose fields are already set.
        this.isReady = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.isLoading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        // Runs LauncherLoad in viewModelScope, so loading is cancelled when this ViewModel is
        // cleared; the context and start are launch's defaults.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LauncherLoad(this, null));
    }
}
