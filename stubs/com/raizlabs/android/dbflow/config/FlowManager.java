// Stand-in for DBFlow's FlowManager: init loads the app's database holder (generated code in DBFlow,
// here the class named below) and later calls find databases and table adapters in it. Calling init
// again starts over with a new holder, so nothing opened under the old context is reused.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static final String DATABASE_HOLDER = "com.quanovex.kmairport.operations.db.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder holder;

    public static void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName(DATABASE_HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + DATABASE_HOLDER, e);
        }
    }

    public static Context getContext() {
        return config.getContext();
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return holder.databases.get(databaseClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) holder.modelAdapters.get(modelClass);
    }
}
