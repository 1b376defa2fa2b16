/*
 * Shows the notifications screen by inflating fragment_notifications into the given container and
 * getting a NotificationsViewModel from ViewModelProvider. The model is scoped to this fragment,
 * so the same instance survives configuration changes while the fragment lives.
 */
package com.zaldaza.tsdocument.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.zaldaza.tsdocument.R;

public class NotificationsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NotificationsViewModel notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Only calls the superclass; the fragment has nothing of its own to release here.
        super.onDestroyView();

    }
}
