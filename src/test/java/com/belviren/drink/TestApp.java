package com.belviren.drink;

import androidx.work.impl.WorkManagerImpl;

/** The app under Robolectric: each test gets a new Application, so WorkManager's static instance is reset first. */
public class TestApp extends AppContext {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        super.onCreate();
    }
}
