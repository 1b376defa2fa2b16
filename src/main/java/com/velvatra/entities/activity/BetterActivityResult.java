/*
 * One contract registration is wrapped, and the callback of the latest launch is kept in a field
 * that the registered callback forwards each result to. Each launch overwrites that field, so only
 * the callback given to the most recent launch receives a result. Two launches in flight therefore
 * share it.
 */
package com.velvatra.entities.activity;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * An activity-result launcher that takes its callback at launch time, so one registration serves
 * every launch. Register it before the caller is started (a field initializer does).
 */
public class BetterActivityResult<Input, Result> {
    private final ActivityResultLauncher<Input> launcher;
    /**
     * Stays null until the first launch. A result that arrives with no callback set is dropped.
     */
    private OnActivityResult<Result> onActivityResult;

    private BetterActivityResult(ActivityResultCaller caller, ActivityResultContract<Input, Result> contract) {
        // The lambda reads the field when the result arrives, not at registration, so it sees
        // whatever callback the last launch stored.
        launcher = caller.registerForActivityResult(contract, result -> {
            if (onActivityResult != null) onActivityResult.onActivityResult(result);
        });
    }

    public static BetterActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new BetterActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(Input input, OnActivityResult<Result> onActivityResult) {
        // Stored before launching so the callback is in place by the time the result returns.
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }
}
