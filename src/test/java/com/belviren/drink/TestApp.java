package com.belviren.drink;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;

/**
 * The app under Robolectric: each test gets a new Application while WorkManager's instances are static,
 * so both are dropped before AppContext.onCreate initialises WorkManager for this Application.
 */
public class TestApp extends AppContext {
    @Override
    public void onCreate() {
        try {
            Field defaultInstance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        WorkManagerImpl.setDelegate(null);
        super.onCreate();
    }
}
