package com.zaldaza.tsdocument.ui.notifications;

import androidx.lifecycle.ViewModel;

/**
 * The notifications screen's view model; it holds nothing yet.
 */
public class NotificationsViewModel extends ViewModel {
}
